/*
 * Runs on the fragment's main handler. For page 1 it empties the adapter first so a refresh
 * replaces the list, then passes the response to onEventsLoaded, which appends.
 */
package com.sybenex.community.fragment;

import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

class ResultRunnable implements Runnable{
  final EventsCallback callback;
  final NeNetworkResponse response;
  ResultRunnable(EventsCallback callback, NeNetworkResponse response) {
    this.callback = callback;
    this.response = response;
  }

  @Override
  public void run() {
    if(callback.page == 1){
      callback.fragment.adapter.clear();
    }
    callback.fragment.onEventsLoaded(response);
  }
}
