/*
 * Holds one text value for a note screen, seeded with a fixed string and exposed read-only through
 * getNote.
 */
package app.ui.note;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class NoteViewModel extends ViewModel {

    public MutableLiveData<String> note;

    public NoteViewModel() {

        note = new MutableLiveData<>();
        note.setValue("This is note fragment");
    }

    public LiveData<String> getNote() {
        return note;
    }
}
