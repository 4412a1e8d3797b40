package com.sybenex.yeti.addon.gate

import android.content.Intent
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.YetiAddonView
import com.sybenex.yeti.addon.account.AgentData
import com.sybenex.yeti.addon.account.CardViewData
import com.sybenex.yeti.addon.account.SecondaryAuthDevicesData
import com.sybenex.yeti.addon.common.getAccountName
import com.sybenex.yeti.addon.common.getGameName
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yeti.addon.ui.activity.YetiStreamingActivity
import com.sybenex.yeti.addon.devicemanage.YetiDialog
import com.sybenex.yetisdk.ErrorData2
import com.sybenex.yetisdk.ResultCallback2
import com.sybenex.yetisdk.YetiClient
import org.json.JSONObject
import ui.dialog.ButtonListener

class GateGameAccountAdapter {
  class SecondaryAuthCheck(
    private val callback: (Boolean) -> Unit
  ) : (SecondaryAuthDevicesData?) -> Unit {
    override fun invoke(secondaryAuthDevicesData: SecondaryAuthDevicesData?) {
      onSecondaryAuthData(secondaryAuthDevicesData)
    }

    private fun onSecondaryAuthData(secondaryAuthDevicesData: SecondaryAuthDevicesData?) {
      Logger.debug(TAG, "startSecondaryAuthWithGame : $secondaryAuthDevicesData")
      // A null result and an empty device list both report false.
      if (secondaryAuthDevicesData == null) {
        callback.invoke(false)
        return
      }
      if (secondaryAuthDevicesData.devices.isEmpty()) {
        callback.invoke(false)
        return
      }
      // The first device with both deviceStatus and deviceType equal to 1 reports true; the
      // callback runs exactly once per call on every path.
      for (device in secondaryAuthDevicesData.devices) {
        if (device.deviceStatus == 1 && device.deviceType == 1) {
          callback.invoke(true)
          return
        }
      }
      callback.invoke(false)
    }
  }

  inner class SecondaryAuthResult(
    private val item: CardViewData
  ) : (AgentData.AgentItem) -> Unit {
    override fun invoke(agent: AgentData.AgentItem) {
      onSecondaryAuthResult(agent)
    }

    private fun onSecondaryAuthResult(agent: AgentData.AgentItem) {
      if (agent.proxyStatus == 0) {
        // Pending game and peer are stored before startLauncher so they are already set when the
        // launcher responds.
        setPendingGame(Pair(item.appId, item.gameClientId))
        setSelectedPeerId(agent.peerId)
        YetiClient.startLauncher(agent.peerId, item.gameClientId)
      } else {
        applyStatus(agent.peerId, item)
      }
    }
  }

  inner class SecondaryAuthFallback : () -> Unit {
    override fun invoke() {
      resetAuthState()
    }

    private fun resetAuthState() {
      clearSecondaryAuth()
      resetLaunchState()
    }
  }

  inner class RefreshRunnable(
    private val item: CardViewData
  ) : Runnable {
    override fun run() {
      refreshItem(item)
    }
  }

  inner class StartFlowRunnable(
    private val peerId: String,
    private val item: CardViewData
  ) : () -> Unit {
    override fun invoke() {
      launchGame()
    }

    private fun launchGame() {
      val handler = UpdateCheckHandler()
      checkForUpdate(peerId, item, handler)
    }

    inner class UpdateCheckHandler : (Boolean) -> Unit {
      override fun invoke(needUpdate: Boolean) {
        onNeedUpdate(needUpdate)
      }

      private fun onNeedUpdate(needUpdate: Boolean) {
        if (needUpdate) {
          showUpdateProgress()
          // Stored before requesting the update so the game can be found again once the update
          // finishes.
          setPendingGame(Pair(item.appId, item.gameClientId))
          progressCallback?.invoke(context.getString(R.string.gate_update_start), -1)
          YetiClient.requestGameUpdate(item.gameClientId, item.appId)
          return
        }

        // Recorded before the start request so that launchStreaming can tell this game was started
        // here; it stays in the set until launchStreaming clears it.
        pendingGameIds.add(item.gameClientId)
        YetiClient.startGameWithPeer(
          peerId,
          item.appId,
          item.gameClientId,
          StartGameCallback(this@GateGameAccountAdapter, item)
        )
      }
    }
  }

  class StartGameCallback(
    private val adapter: GateGameAccountAdapter,
    private val item: CardViewData
  ) : ResultCallback2 {
    override fun onSuccess(result: JSONObject) {
      Logger.debug(TAG, "YetiClient.startGame result : $result")
      // The pending game is cleared on success as well as on error, before the result code is
      // inspected.
      adapter.setPendingGame(null)
      adapter.setLaunchStatus(-1)
      // optInt yields 0 when ResultCode is missing or not numeric, so such a result takes the
      // non-failure branch below.
      val resultCode = result.optInt("ResultCode")
      when (resultCode) {
        // Codes that are not treated as a failed start
        0, 1, 102, 302, 901 -> {
          adapter.progressCallback?.invoke(adapter.context.getString(R.string.card_start_game), 20000)
        }

        else -> {
          YetiDialog.showGameStartErrorDialog(
            adapter.context,
            resultCode,
            getGameName(item, adapter.context),
            getAccountName(item, adapter.context),
            DismissAction
          )
        }
      }
    }

    override fun onError(error: ErrorData2) {
      adapter.setPendingGame(null)
      adapter.resetLaunchState()
      YetiDialog.showGameStartErrorDialog(
        adapter.context,
        error.errorCode,
        getGameName(item, adapter.context),
        getAccountName(item, adapter.context),
        NoOpAction
      )
    }

    private object NoOpAction : () -> Unit {
      override fun invoke() {
        noOp()
      }

      private fun noOp() = Unit
    }

    private object DismissAction : () -> Unit {
      override fun invoke() {
        noOp()
      }

      private fun noOp() = Unit
    }
  }

  class UpdateCheckCallback(
    private val onResult: (Boolean) -> Unit
  ) : ResultCallback2 {
    override fun onSuccess(result: JSONObject) {
      // getBoolean throws when NeedUpdate is missing or not a boolean, and onResult is then never
      // called.
      val needUpdate = result.getBoolean("NeedUpdate")
      Logger.debug(TAG, "YetiClient.checkGameUpdate. needUpdate : $needUpdate")
      onResult.invoke(needUpdate)
    }

    /**
     * On error onResult is never invoked, so nothing after the update check runs.
     */
    override fun onError(error: ErrorData2) = Unit
  }

  inner class StreamingAuthResult(
    private val launcher: StreamingLauncher,
    private val item: CardViewData
  ) : (Boolean) -> Unit {
    override fun invoke(isAuthorizedGame: Boolean) {
      onStreamingAuthResult(isAuthorizedGame)
    }

    private fun onStreamingAuthResult(isAuthorizedGame: Boolean) {
      if (isAuthorizedGame) {
        launcher.launchStreaming()
        return
      }
      YetiDialog.showGameNotUsingDialog(
        context,
        getGameName(item, context),
        getAccountName(item, context)
      ).show(ShowCallbackB)
    }
  }

  inner class StreamingLauncher(
    private val intent: Intent,
    private val item: CardViewData
  ) : () -> Unit {
    override fun invoke() {
      launchStreaming()
    }

    fun launchStreaming() {
      YetiStreamingActivity.start(context, intent)
      if (pendingGameIds.contains(item.gameClientId)) {
        // Skipped when no error listener is registered; the streaming activity has already been
        // started either way.
        YetiAddon.errorListener?.onError(YetiAddon.Constants.value)
        // Clears every pending id, not only this game's, so one streaming start consumes all
        // pending starts.
        pendingGameIds.clear()
      }
    }
  }

  inner class StatusRunnable(
    private val item: CardViewData
  ) : Runnable {
    override fun run() {
      applyStatus(currentStatus(), item)
    }
  }

  object AddonViewListener : ButtonListener {
    /**
     * Every button id hides the view.
     */
    override fun onButtonClick(id: Int) {
      YetiAddonView.hide()
    }
  }
}
