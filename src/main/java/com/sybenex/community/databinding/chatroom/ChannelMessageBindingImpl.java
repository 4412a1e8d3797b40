/*
 * Concrete binding for the chat message row. The public constructor collects six view slots from
 * the layout, hands five of them to the base class and invalidates, so the first pass binds every
 * view. Dirty bits record what changed: setMessage sets 0x1 and invalidateAll sets 0x2.
 * executeBindings takes and clears those bits under the lock, then, if either is set, reads the
 * message once and writes the date divider, date, name, text and time. A null message yields null
 * strings and a date-time of 0.
 */
package com.sybenex.community.databinding.chatroom;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sybenex.community.R;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.feature.previouschat.PreviousChatBindings;

public class ChannelMessageBindingImpl extends ChannelMessageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The view with this id carries no expression but is still given slot 5, which the constructor
    // casts to the Group.
    sViewsWithIds.put(R.id.Qe, 5);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set until the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public ChannelMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six is the number of slots, 0 to 5: the root, four text views and the group.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private ChannelMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means no observable fields are watched, which is why onFieldChange
    // always returns false.
    super(bindingComponent, root, 0
        , (Group) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Tags are cleared once mapBindings has used them to find the views, so they no longer carry
    // binding markers.
    this.mboundView0.setTag(null);
    this.dateText.setTag(null);
    this.messageText.setTag(null);
    this.nameText.setTag(null);
    this.timeText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // A single invalidate bit is enough because executeBindings tests the mask 0x3, which
        // covers both it and the message bit.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 1 is the only variable this binding accepts. Any other id returns false so the caller can
    // tell it was ignored.
    if (1 == variableId) {
      setMessage((ChannelMessage) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setMessage(@Nullable ChannelMessage Message) {
    this.message = Message;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Fires the same id 1 that setVariable accepts, for any observers of this binding.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    long messageDateTime = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Copying and zeroing under the lock means a setMessage that runs during binding sets a
      // fresh bit and is handled in the next pass.
      mDirtyFlags = 0;
    }
    String messageName = null;
    String messageMessage = null;
    ChannelMessage message = this.message;

    if ((dirtyFlags & 0x3L) != 0) {

        // With a null message the strings stay null and messageDateTime stays 0, and these
        // defaults are still written to the views below.
        if (message != null) {
          // read message.message
          messageMessage = message.getMessage();
          // read message.name
          messageName = message.getName();
          // read message.dateTime
          messageDateTime = message.getDateTime();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // The divider helper gets the whole message, possibly null, rather than a single field.
        PreviousChatBindings.setShowDateDivider(this.dateText, message);
        // The same helper serves both views with the arguments swapped. dateText gets (null,
        // dateTime) and timeText below gets (dateTime, null).
        PreviousChatBindings.setTimeAndDateText(this.dateText, null, messageDateTime);
        TextViewBindingAdapter.setText(this.messageText, messageMessage);
        TextViewBindingAdapter.setText(this.nameText, messageName);
        PreviousChatBindings.setTimeAndDateText(this.timeText, messageDateTime, null);
    }
  }
}
