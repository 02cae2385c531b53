/*
 * Fills accessibility node info and events for a TextInputLayout so screen readers hear its text,
 * hint, placeholder, error and counter state. The node's text is the entered text, else the hint
 * (optionally followed by the placeholder), else the placeholder. On API 26 and later the hint is
 * passed to accessibilityNodeInfoCompat.b(...); on older APIs it is folded into the text. Inputs
 * that isDropDownEditText rejects are given Spinner's class name, and on a click with touch
 * exploration on, the dropdown is updated.
 */
package clean_100;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputLayout;

public class TextInputAccessibilityDelegate extends TextInputLayout.a {
    public final FadeView owner;

    public TextInputAccessibilityDelegate(FadeView fadeView, TextInputLayout textInputLayout) {
        super(textInputLayout);
        this.owner = fadeView;
    }

    @Override
    public void a(View view, Bg accessibilityNodeInfoCompat) {
        boolean isShowingHintText;
        b.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat.b);
        EditText editText = d.getEditText();
        CharSequence charSequence = editText != null ? editText.getText() : null;
        CharSequence hint = d.getHint();
        CharSequence error = d.getError();
        CharSequence placeholder = d.getPlaceholderText();
        int counterMaxLength = d.getCounterMaxLength();
        CharSequence counterOverflowDescription = d.getCounterOverflowDescription();
        boolean hasText = (TextUtils.isEmpty(charSequence) ? false : true);
        boolean hasHint = (TextUtils.isEmpty(hint) ? false : true);
        // appendPlaceholder is the negation of d.j() and only matters when the hint is used with
        // no entered text.
        boolean appendPlaceholder = !d.j();
        boolean hasError = !TextUtils.isEmpty(error);
        boolean isInfoText = hasError || !TextUtils.isEmpty(counterOverflowDescription);
        String charSequence2 = hasHint ? hint.toString() : "";
        // Entered text wins; with none, the hint is used, joined as "hint, placeholder" when
        // appendPlaceholder holds and a placeholder exists, so hint Amount and placeholder 0.00
        // give "Amount, 0.00".
        if (hasText) {
            accessibilityNodeInfoCompat.b.setText(charSequence);
        } else if (!TextUtils.isEmpty(charSequence2)) {
            accessibilityNodeInfoCompat.b.setText(charSequence2);
            if (appendPlaceholder && placeholder != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(charSequence2);
                sb.append(", ");
                sb.append(placeholder);
                accessibilityNodeInfoCompat.b.setText(sb.toString());
            }
        } else if (placeholder != null) {
            accessibilityNodeInfoCompat.b.setText(placeholder);
        }
        if (!TextUtils.isEmpty(charSequence2)) {
            // Before API 26 the hint is appended to any entered text, so text 42 with hint Age
            // becomes "42, Age".
            if (Build.VERSION.SDK_INT >= 26) {
                accessibilityNodeInfoCompat.b(charSequence2);
            } else {
                if (hasText) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(charSequence);
                    sb2.append(", ");
                    sb2.append(charSequence2);
                    charSequence2 = sb2.toString();
                }
                accessibilityNodeInfoCompat.b.setText(charSequence2);
            }
            // The hint is marked as showing only when the field is empty; before API 26 this goes
            // through a(4, ...), matching the bit 4 read back further down.
            boolean z2 = !hasText;
            if (Build.VERSION.SDK_INT >= 26) {
                accessibilityNodeInfoCompat.b.setShowingHintText(z2);
            } else {
                accessibilityNodeInfoCompat.a(4, z2);
            }
        }
        // The counter maximum is reported only when the text length equals it, otherwise -1: with
        // a maximum of 10, 10 characters report 10 and 9 report -1.
        if (charSequence == null || charSequence.length() != counterMaxLength) {
            counterMaxLength = -1;
        }
        accessibilityNodeInfoCompat.b.setMaxTextLength(counterMaxLength);
        // An error message wins; with none, the counter overflow description is reported as the
        // error.
        if (isInfoText) {
            if (!hasError) {
                error = counterOverflowDescription;
            }
            accessibilityNodeInfoCompat.b.setError(error);
        }
        if (editText != null) {
            editText.setLabelFor(MaterialResourceIds.textinput_helper_text);
        }
        EditText editText2 = this.owner.layout.getEditText();
        // Inputs not recognised as dropdown edit texts are announced with Spinner's class name.
        if (!FadeView.isDropDownEditText(editText2)) {
            String name = Spinner.class.getName();
            accessibilityNodeInfoCompat.b.setClassName(name);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            isShowingHintText = accessibilityNodeInfoCompat.b.isShowingHintText();
        } else {
            Bundle extras2 = accessibilityNodeInfoCompat.c();
            isShowingHintText = (extras2 == null || (extras2.getInt("androidx.view.accessibility.AccessibilityNodeInfoCompat.BOOLEAN_PROPERTY_KEY", 0) & 4) != 4) ? false : true;
        }
        // When the hint is flagged as showing, b is called again with null as the last step.
        if (isShowingHintText) {
            accessibilityNodeInfoCompat.b(null);
        }
    }

    @Override
    public void c(View view, AccessibilityEvent accessibilityEvent) {
        // After the default population, a click event updates the dropdown only if touch
        // exploration is on and the input is not a dropdown edit text.
        b.onPopulateAccessibilityEvent(view, accessibilityEvent);
        AutoCompleteTextView autoCompleteView = FadeView.toAutoCompleteView(this.owner.layout.getEditText());
        // Event type 1 is a view click
        if (accessibilityEvent.getEventType() == 1 && FadeView.getAccessibilityManager(this.owner).isTouchExplorationEnabled() && !FadeView.isDropDownEditText(this.owner.layout.getEditText())) {
            FadeView.updateDropDown(this.owner, autoCompleteView);
        }
    }
}
