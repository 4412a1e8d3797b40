/*
 * Concrete binding for the chat room screen. Dirty bits track what changed: 0x1 means the observed
 * items LiveData emitted, 0x2 the view model, 0x4 the group and 0x8 a full invalidate.
 * executeBindings snapshots and clears the bits, then updates only the views whose masks match.
 * For example, setGroup alone sets 0x4, which matches the toolbar mask 0xc but not the list mask
 * 0xb, so only the title is rewritten. A button click goes through ClickListener to onItemClick,
 * which asks the view model to export the chat.
 */
package com.sybenex.community.databinding.chatroom;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.community.ui.listener.ClickListener;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.feature.previouschat.PreviousChatBindings;
import com.sybenex.community.feature.previouschat.PreviousChatViewModel;

import java.util.ArrayList;

public class ChatRoomBindingImpl extends ChatRoomBinding implements ClickListener.ClickHandler {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout mboundView0;

  @Nullable
  private final View.OnClickListener mCallback1;

  /**
   * Starts with every bit set until the constructor's invalidateAll narrows it to 0x8.
   */
  private long mDirtyFlags = -1L;

  public ChatRoomBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ChatRoomBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field slot, number 0, is reserved for observing the view model's items LiveData.
    super(bindingComponent, root, 1
        , (Button) bindings[3]
        , (RecyclerView) bindings[2]
        , (Toolbar) bindings[1]
        );
    this.button.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerView.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 matches all three masks, 0xb, 0xc and 0x8, so a full invalidate rebinds the list,
        // the title and the click listener.
        mDirtyFlags = 0x8L;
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
    // Id 2 selects the view model and id 1 the group. Any other id returns false.
    if (2 == variableId) {
      setViewModel((PreviousChatViewModel) variable);
    }
    else if (1 == variableId) {
      setGroup((LimeGroup) variable);
    }
    else {
      variableSet = false;
    }
        return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PreviousChatViewModel Viewmodel) {
    this.viewModel = Viewmodel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }
  @Override
  public void setGroup(@Nullable LimeGroup Group) {
    this.group = Group;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public void onItemClick(int sourceId , View callbackArg_0) {
    PreviousChatViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {
      viewModel.exportChat();
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the items LiveData registered in executeBindings. Any other slot reports no
    // change.
    switch (localFieldId) {
      case 0 :
        return onLiveDataChanged((MutableLiveData<ArrayList<ChannelMessage>>) object, fieldId);
    }
    return false;
  }
  private boolean onLiveDataChanged(MutableLiveData<ArrayList<ChannelMessage>> LiveDataItems, int fieldId) {
    // Only fieldId 0 is handled: it sets bit 0x1 so the list is rebound from the current value,
    // and it returns true to report the change.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData<ArrayList<ChannelMessage>> viewModelItems = null;
    PreviousChatViewModel viewModel = this.viewModel;
    String groupGetName = null;
    ArrayList<ChannelMessage> viewModelItemsValue = null;
    LimeGroup group = this.group;

    if ((dirtyFlags & 0xfL) != 0) {

        // Mask 0xb, made of 0x1, 0x2 and 0x8, means the list is reread when the LiveData emits,
        // the view model changes or everything is invalidated.
        if ((dirtyFlags & 0xbL) != 0) {
          // read viewModel != null
          boolean viewModelJavaLangObjectNull = (viewModel) != (null);
          if (viewModelJavaLangObjectNull) {

              // read viewModel.items
              viewModelItems = viewModel.getItems();
          }
          // This runs even when viewModelItems is null, so a cleared view model stops observing
          // its old LiveData and slot 0 is left empty.
          updateLiveDataRegistration(0, viewModelItems);

          if (viewModelItems != null) {
              // read viewModel.items.getValue()
              viewModelItemsValue = viewModelItems.getValue();
          }
        }
        // Mask 0xc, made of 0x4 and 0x8, limits the group read to a group change or a full
        // invalidate.
        if ((dirtyFlags & 0xcL) != 0) {

            if (group != null) {
                // read group.name
                groupGetName = group.getName();
            }
        }

        // The callback never changes, so it is attached only on a full invalidate, not on every
        // pass.
        if ((dirtyFlags & 0x8L) != 0) {

            this.button.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A missing view model or an empty LiveData value passes null to setListData.
            PreviousChatBindings.setListData(this.recyclerView, viewModelItemsValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // A null group leaves groupGetName null, and that is what the toolbar receives as its
            // title.
            this.toolbar.setTitle(groupGetName);
        }
    }
  }
}
