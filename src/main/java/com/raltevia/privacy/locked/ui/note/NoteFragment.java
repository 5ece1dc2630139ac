/*
 * Inflates the note layout and mirrors the view model's note text into its TextView for as long as
 * the fragment's view exists.
 */
package com.raltevia.privacy.locked.ui.note;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.raltevia.privacy.locked.R;

import app.ui.note.NoteViewModel;

public class NoteFragment extends Fragment {

    public NoteViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(this) scopes the model to this fragment, so the same instance
        // returns after a configuration change.
        viewModel = ViewModelProviders.of(this).get(NoteViewModel.class);
        View root = inflater.inflate(R.layout.fragment_note, container, false);
        TextView textView = root.findViewById(R.id.text_note);
        // Observing with the view lifecycle owner stops updates once the view is destroyed;
        // LiveData also delivers its current value, if set, on attach.
        viewModel.getNote().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                textView.setText(s);
            }
        });
        return root;
    }
}
