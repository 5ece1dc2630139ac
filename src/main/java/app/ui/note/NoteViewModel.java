package app.ui.note;

import androidx.lifecycle.LiveData;

import b.n.n;
import b.n.s;

public class NoteViewModel extends s {

    public n<String> note;

    /**
     * Starts with a fixed placeholder text; getNote returns that same object.
     */
    public NoteViewModel() {

        note = new n<>();
        note.l("This is note fragment");
    }

    public LiveData<String> getNote() {
        return note;
    }
}
