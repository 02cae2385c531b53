/*
 * Shows the text passed in the "resultContent" extra and closes the screen when the finish button
 * is pressed.
 */
package com.qihoo360.cleansdk.trashclear;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import clean_100.BaseActivity;
import clean_100.R;

public final class TrashResultActivity extends BaseActivity {

  public Button clearButton;
  public TextView sizeText;
  
  /**
   * Called from the click lambda in onCreate; it only finishes the activity.
   */
  public static final void onClearClicked(final TrashResultActivity self,
      final View it) {
    self.finish();
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    
    setContentView(R.layout.activity_trash_clear_finish);

    this.clearButton = (Button) this.findViewById(R.id.btn_clear_finish);
    this.sizeText = (TextView) this.findViewById(R.id.tv_trash_size);
    // A missing extra gives null, which the TextView shows as empty text.
    String resultContent = this.getIntent().getStringExtra("resultContent");
    this.sizeText.setText(resultContent);
    this.clearButton.setOnClickListener(item -> onClearClicked(this, item));
  }

}
