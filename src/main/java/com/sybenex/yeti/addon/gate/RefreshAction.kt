package com.sybenex.yeti.addon.gate

/**
 * 카드 유저 아이템
 *
 * @property item AccountItem
 */
class RefreshAction(private val item: GateGameAccountAdapter.AccountItem) : () -> Unit {
    /**
     * Lets this item's controller refresh be passed wherever a plain () -> Unit callback is
     * expected.
     */
    override fun invoke() {
        item.controller.refresh()
    }
}
