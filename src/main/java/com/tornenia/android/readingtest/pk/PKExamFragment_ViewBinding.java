/*
 * Connects a PKExamFragment to the views in its layout using Butter Knife's Unbinder contract. The
 * constructor finds each required view by id in source, checks its type, and writes it into the
 * matching fragment field. The back button also gets a click listener that calls onClickBack on
 * the fragment. unbind clears every field and the listener, and the binding can be used only once:
 * after unbind, target is null and another unbind throws IllegalStateException. The constructor
 * must run on the UI thread after the layout is inflated. Any field added to the fragment with a
 * bound view needs a matching line in both the constructor and unbind.
 */
package com.tornenia.android.readingtest.pk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tornenia.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PKExamFragment_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from the constructor until unbind.
   */
  private PKExamFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View iBtnBackView;

  @UiThread
  public PKExamFragment_ViewBinding(final PKExamFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source. The string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.iBtnBack, "field 'iBtnBack' and method 'onClickBack'");
    target.iBtnBack = Utils.castView(view, R.id.iBtnBack, "field 'iBtnBack'", ImageButton.class);
    iBtnBackView = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks before they reach
    // onClickBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // Finds and casts in one step. A missing view or a view of the wrong type throws
    // IllegalStateException, so the layout must contain every id listed here.
    target.svExamInfo = Utils.findRequiredViewAsType(source, R.id.svExamInfo, "field 'svExamInfo'", ScrollView.class);
    target.tvTimeCount = Utils.findRequiredViewAsType(source, R.id.tvTimeCount, "field 'tvTimeCount'", TextView.class);
    target.tvMemberScore = Utils.findRequiredViewAsType(source, R.id.tvMemberScore, "field 'tvMemberScore'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tvMemberName, "field 'tvMemberName'", TextView.class);
    target.tvOpponentScore = Utils.findRequiredViewAsType(source, R.id.tvOpponentScore, "field 'tvOpponentScore'", TextView.class);
    target.ivOpponentAvatar = Utils.findRequiredViewAsType(source, R.id.ivOpponentAvatar, "field 'ivOpponentAvatar'", CircleImageView.class);
    target.tvOpponentName = Utils.findRequiredViewAsType(source, R.id.tvOpponentName, "field 'tvOpponentName'", TextView.class);
    target.tvNumberCount = Utils.findRequiredViewAsType(source, R.id.tvNumberCount, "field 'tvNumberCount'", TextView.class);
    target.tvMemberCurrentScore = Utils.findRequiredViewAsType(source, R.id.tvMemberCurrentScore, "field 'tvMemberCurrentScore'", TextView.class);
    target.tvOpponentCurrentScore = Utils.findRequiredViewAsType(source, R.id.tvOpponentCurrentScore, "field 'tvOpponentCurrentScore'", TextView.class);
    target.tvWinMore = Utils.findRequiredViewAsType(source, R.id.tvWinMore, "field 'tvWinMore'", TextView.class);
    target.ivWinOne = Utils.findRequiredViewAsType(source, R.id.ivWinOne, "field 'ivWinOne'", ImageView.class);
    target.tvOpponentWinMore = Utils.findRequiredViewAsType(source, R.id.tvOpponentWinMore, "field 'tvOpponentWinMore'", TextView.class);
    target.ivOpponentWinOne = Utils.findRequiredViewAsType(source, R.id.ivOpponentWinOne, "field 'ivOpponentWinOne'", ImageView.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.lvAnswers = Utils.findRequiredViewAsType(source, R.id.lvAnswers, "field 'lvAnswers'", ListView.class);
    // The last binding. Every field bound above is set to null again in unbind.
    target.ivQuestionWaitTime = Utils.findRequiredViewAsType(source, R.id.ivQuestionWaitTime, "field 'ivQuestionWaitTime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKExamFragment target = this.target;
    // A second unbind call fails here because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the guard above holds for any later call.
    this.target = null;

    // Dropping the view references keeps the fragment from holding views once its view is
    // destroyed.
    target.iBtnBack = null;
    target.svExamInfo = null;
    target.tvTimeCount = null;
    target.tvMemberScore = null;
    target.ivAvatar = null;
    target.tvMemberName = null;
    target.tvOpponentScore = null;
    target.ivOpponentAvatar = null;
    target.tvOpponentName = null;
    target.tvNumberCount = null;
    target.tvMemberCurrentScore = null;
    target.tvOpponentCurrentScore = null;
    target.tvWinMore = null;
    target.ivWinOne = null;
    target.tvOpponentWinMore = null;
    target.ivOpponentWinOne = null;
    target.tvQuestion = null;
    target.tvDesc = null;
    target.lvAnswers = null;
    target.ivQuestionWaitTime = null;

    // The listener holds the fragment, so it is removed before the view reference is dropped.
    iBtnBackView.setOnClickListener(null);
    iBtnBackView = null;
  }
}
