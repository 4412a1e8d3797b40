/*
 * Carries the page number of one promotion request. On a result it clears the fragment's loading
 * flag and spinner, then posts a ResultRunnable to the fragment's mainHandler to update the list.
 */
package com.sybenex.community.fragment;

import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import org.jetbrains.annotations.NotNull;

class EventsCallback implements NeNetworkCallBack<Nc2Event[]> {
  final EventListFragment fragment;
  final int page;

  EventsCallback(EventListFragment fragment, int page) {
    this.fragment = fragment;
    this.page = page;
  }

  @Override
  public void onResult(@NotNull NeNetworkResponse<Nc2Event[]> response) {
    fragment.isLoading = false;
    fragment.refreshLayout.setRefreshing(false);
    fragment.mainHandler.post(new ResultRunnable(this, response));
  }
}
