/*
 * Data-binding base class for the chat room screen. It exposes the layout's button, list and
 * toolbar, plus two bindable variables: a PreviousChatViewModel and a LimeGroup. Subclasses
 * implement the setters to flag changes and rebind. The factory overloads without a component
 * argument forward DataBindingUtil's default component to the deprecated overloads, which inflate
 * or bind this layout.
 */
package com.sybenex.community.databinding.chatroom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.feature.previouschat.PreviousChatViewModel;

public abstract class ChatRoomBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Source of the message list and of the action behind the button, as the subclass wires them up.
   */
  @Bindable
  protected PreviousChatViewModel viewModel;

  /**
   * Supplies the title shown in the toolbar.
   */
  @Bindable
  protected LimeGroup group;

  protected ChatRoomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Nullable
  public PreviousChatViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Implementations must flag the change and request a rebind so the list is refreshed from the
   * new model's items.
   */
  public abstract void setViewModel(@Nullable PreviousChatViewModel viewModel);

  @Nullable
  public LimeGroup getGroup() {
    return group;
  }

  /**
   * Implementations must flag the change and request a rebind so the toolbar title follows the
   * group's name.
   */
  public abstract void setGroup(@Nullable LimeGroup group);

  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatRoomBinding>inflateInternal(inflater, R.layout.f0, root, attachToRoot, component);
  }

  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and never attaches, leaving it to the caller to place the root view.
    return ViewDataBinding.<ChatRoomBinding>inflateInternal(inflater, R.layout.f0, null, false, component);
  }

  public static ChatRoomBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatRoomBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires the view to be the root of this same layout.
    return (ChatRoomBinding) ViewDataBinding.bind(component, view, R.layout.f0);
  }
}
