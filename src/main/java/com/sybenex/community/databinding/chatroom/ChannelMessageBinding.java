/*
 * Data-binding base class for one chat message row. It holds the row layout's group and four text
 * views, plus one bindable message that a concrete subclass pushes into those views. The static
 * factories either inflate the layout or attach to an already inflated view of it. The overloads
 * without a component argument pass DataBindingUtil's default component to the deprecated
 * overloads that take one.
 */
package com.sybenex.community.databinding.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sybenex.community.R;
import com.sybenex.community.data.ChannelMessage;

public abstract class ChannelMessageBinding extends ViewDataBinding {
  @NonNull
  public final Group group;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  /**
   * The only bindable variable. It is stored here, while the subclass's setMessage marks it dirty
   * and copies its fields into the views.
   */
  @Bindable
  protected ChannelMessage message;

  protected ChannelMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group group, TextView dateText, TextView messageText,
      TextView nameText, TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.group = group;
    this.dateText = dateText;
    this.messageText = messageText;
    this.nameText = nameText;
    this.timeText = timeText;
  }

  @Nullable
  public ChannelMessage getMessage() {
    return message;
  }

  /**
   * Implementations must store the message, flag it dirty and request a rebind, so the views
   * update on the next binding pass rather than at once.
   */
  public abstract void setMessage(@Nullable ChannelMessage message);

  @NonNull
  public static ChannelMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the parent and the attachToRoot flag straight through, so the new row can be measured
    // against the parent without being added to it when the flag is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChannelMessageBinding>inflateInternal(inflater, R.layout.e5, root, attachToRoot, component);
  }

  @NonNull
  public static ChannelMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches, so the caller must add the returned root view to
    // a hierarchy itself.
    return ViewDataBinding.<ChannelMessageBinding>inflateInternal(inflater, R.layout.e5, null, false, component);
  }

  public static ChannelMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in must be the root of this same layout.
    return (ChannelMessageBinding) ViewDataBinding.bind(component, view, R.layout.e5);
  }
}
