/*
 * Calls back into a TextInputLayout after each edit; before and during the change it does nothing.
 * afterTextChanged first passes the negation of the static a check to a. It then passes the new
 * text length to a when field k is set, and to the static a when the static b returns true.
 */
package clean_100;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputWatcher implements TextWatcher {

    public final TextInputLayout inputLayout;
    public TextInputWatcher(TextInputLayout inputLayout) {
        this.inputLayout = inputLayout;

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        inputLayout.a(!TextInputLayout.a(inputLayout));
        if (inputLayout.k) {
            inputLayout.a(s.length());
        }
        if (TextInputLayout.b(inputLayout)) {
            TextInputLayout.a(inputLayout, s.length());
        }
    }
}
