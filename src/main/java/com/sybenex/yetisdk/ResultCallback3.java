/*
 * Single-method callback through which an ApiResult is handed back.
 */
package com.sybenex.yetisdk;

interface ResultCallback3 {
    void onResult(ApiResult result);
}
