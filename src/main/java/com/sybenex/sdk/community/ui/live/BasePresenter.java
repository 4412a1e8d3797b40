/*
 * Empty presenter type; it declares no methods for implementers to provide.
 */
package com.sybenex.sdk.community.ui.live;

public interface BasePresenter {

}
