/*
 * Shows one card per game account and drives two flows from it. The start button fetches the
 * user's PC agents, and the agent picked in AgentSelectDialog goes to SecondaryAuthResult. That
 * either starts the launcher and stores the game and peer for later, or runs StartFlowRunnable,
 * which checks for an update and then either requests the update or sends the start with
 * StartGameCallback. A tap on an active card fetches the app group's devices, reduces them to a
 * yes/no in SecondaryAuthCheck, and opens the stream through StreamingAuthResult and
 * StreamingLauncher. The nested classes share the adapter's launchStatus, pendingGame,
 * selectedPeerId and pendingGameIds, and launchStatus gates every card's start button at once.
 */
package com.sybenex.yeti.addon.gate

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.YetiAddon
import com.sybenex.yeti.addon.YetiAddonView
import com.sybenex.yeti.addon.account.AgentData
import com.sybenex.yeti.addon.account.CardViewData
import com.sybenex.yeti.addon.account.SecondaryAuthDevicesData
import com.sybenex.yeti.addon.common.AddonExtensionsKt.getAccountName
import com.sybenex.yeti.addon.common.AddonExtensionsKt.getGameName
import com.sybenex.yeti.addon.common.CommonSettings
import com.sybenex.yeti.addon.devicemanage.AgentSelectDialog
import com.sybenex.yeti.addon.network.Apis2
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yeti.addon.ui.activity.YetiStreamingActivity
import com.sybenex.yeti.addon.devicemanage.YetiDialog
import com.sybenex.yetisdk.ErrorData2
import com.sybenex.yetisdk.ResultCallback2
import com.sybenex.yetisdk.YetiClient
import org.json.JSONObject
import ui.dialog.ButtonListener

/**
 * The accounts (cards) of one game tab: a card starts its game on a PC agent picked in
 * AgentSelectDialog (launcher, update check, start), opens the stream of a running game, and shows
 * the character's info.
 */
class GateGameAccountAdapter(
  val context: Context,
  private val cards: List<CardViewData>,
  private val thumbnailEnabled: Boolean = true
) : RecyclerView.Adapter<GateGameAccountAdapter.AccountItem>() {

  /** Shows a message of the tab for a time in ms (-1: until the next one). */
  var progressCallback: ((String, Int) -> Unit)? = null

  /** Games (client ids) whose start was asked here and whose stream has not opened yet. */
  val pendingGameIds = HashSet<String>()

  /** The game (app id, client id) waiting for its launcher or update. */
  var pendingGame: Pair<String, String>? = null
    /**
     * The setter is private, but setPendingGame writes the same value publicly.
     */
    private set
  /**
   * Set when the launcher is started on an agent with proxyStatus 0, read back through
   * currentStatus, and cleared by resetLaunchState.
   */
  private var selectedPeerId: String? = null
  /**
   * -1 is idle, 1 is a start in progress and 2 is an update in progress, as set below; start
   * buttons are enabled only at -1.
   */
  private var launchStatus = -1
  /**
   * Bound to the main looper so the delayed refresh runs on the UI thread.
   */
  private val handler = Handler(Looper.getMainLooper())
  /**
   * Keyed by gameClientId and overwritten on each bind, so it holds the holder most recently bound
   * for that id.
   */
  private val boundItems = HashMap<String, AccountItem>()

  override fun getItemCount(): Int = cards.size

  /**
   * View type 1 for the "tricksterm" codes, 2 for the "l2m" codes, and 0 for everything else;
   * AccountItem uses it to pick its info sub-holder.
   */
  override fun getItemViewType(position: Int): Int = when (cards[position].gameCode) {
    "tricksterm", "tricksterm12" -> 1
    "l2mncj", "l2mnct", "l2m" -> 2
    else -> 0
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountItem = AccountItem(this, viewType)

  override fun onBindViewHolder(holder: AccountItem, position: Int) {
    val card = cards[position]
    // Recorded so refreshCharacterInfo can reach this card's views later.
    boundItems[card.gameClientId] = holder
    // Null parts are dropped, e.g. code "l2m", null server and character "Hero" give "l2m Hero".
    holder.nameText.text = listOfNotNull(card.gameCode, card.serverName, card.characterName).joinToString(" ")
    // launchStatus is adapter-wide, so while one game starts or updates, every card's button is
    // disabled.
    holder.startButton.isEnabled = launchStatus == -1
    holder.startButton.setOnClickListener { startGame(card) }
    holder.itemView.setOnClickListener { openStream(card) }
    // Character info is requested on every bind, but only for cards with a non-empty roomId.
    if (!card.roomId.isNullOrEmpty()) {
      YetiClient.getCharacterInfo(card.roomId, CharacterInfoCallback(this, card, holder))
    }
  }

  /** Lists the user's PC agents that hold the game, to start it on the one picked. */
  private fun startGame(card: CardViewData) {
    YetiClient.getAgentList(card.appId, card.gameClientId, object : ResultCallback2 {
      override fun onSuccess(result: JSONObject) {
        // The JSON is reparsed with Gson; a null agentItems becomes an empty list, so the dialog
        // still opens.
        val agents = Gson().fromJson(result.toString(), AgentData::class.java).agentItems ?: ArrayList()
        val dialog = AgentSelectDialog(context, agents)
        dialog.onClickStartGame = SecondaryAuthResult(card)
        dialog.onCancel = SecondaryAuthFallback()
        dialog.show()
      }

      override fun onError(error: ErrorData2) {
        YetiDialog.INSTANCE.showGameStartErrorDialog(context, error.errorCode, getGameName(card, context), getAccountName(card, context)) {}
      }
    })
  }

  /** A running game opens in the streaming screen once this device passes secondary auth. */
  private fun openStream(card: CardViewData) {
    if (card.status != CardViewData.Status2.ACTIVE) {
      return
    }
    val intent = Intent().putExtra("card_view_data", card)
    // The chain runs from the device list through SecondaryAuthCheck to a boolean, then to
    // StreamingAuthResult, which starts StreamingLauncher only when the boolean is true.
    Apis2.getAppGroupDevices(CommonSettings.getAppGroupCode(), SecondaryAuthCheck(StreamingAuthResult(StreamingLauncher(intent, card), card)))
  }

  fun setPendingGame(game: Pair<String, String>?) {
    pendingGame = game
  }

  fun setSelectedPeerId(peerId: String) {
    selectedPeerId = peerId
  }

  fun setLaunchStatus(status: Int) {
    launchStatus = status
    // Rebinds every card so each start button picks up the new status.
    notifyDataSetChanged()
  }

  /** The agent the pending game goes to. */
  fun currentStatus(): String? = selectedPeerId

  /** Starts the card's game on the agent, its launcher running. */
  fun applyStatus(peerId: String?, item: CardViewData) {
    // A null peer means no agent is stored, so the flow returns to idle instead of starting.
    if (peerId == null) {
      resetLaunchState()
      return
    }
    // The buttons are disabled before the update check is sent, and StartFlowRunnable runs
    // synchronously on this call.
    setLaunchStatus(1)
    StartFlowRunnable(peerId, item).invoke()
  }

  fun resetLaunchState() {
    selectedPeerId = null
    setLaunchStatus(-1)
  }

  fun clearSecondaryAuth() {
    YetiAddonView.setSecondaryAuthenticated(false)
  }

  fun checkForUpdate(peerId: String, item: CardViewData, handler: (Boolean) -> Unit) {
    // On error the failure handler resets the launch and shows the error dialog; handler is never
    // called in that case.
    YetiClient.checkGameUpdateWithPeer(peerId, item.gameClientId, item.appId, UpdateCheckCallback(handler).also {
      it.onFailure = { error ->
        resetLaunchState()
        YetiDialog.INSTANCE.showGameStartErrorDialog(context, error.errorCode, getGameName(item, context), getAccountName(item, context)) {}
      }
    })
  }

  fun showUpdateProgress() {
    setLaunchStatus(2)
  }

  fun isThumbnailEnabled(): Boolean = thumbnailEnabled

  /** Asks the game for the character's info again; the card takes taps again a moment later. */
  fun refreshCharacterInfo(card: CardViewData) {
    // The info request only goes out when a holder is bound for the card, but the delayed refresh
    // is scheduled either way.
    boundItems[card.gameClientId]?.let { YetiClient.getCharacterInfo(card.roomId, CharacterInfoCallback(this, card, it)) }
    handler.postDelayed(RefreshRunnable(card), 1000)
  }

  fun refreshItem(item: CardViewData) {
    // isClickEnabled lives in the companion, so this re-enables taps for every adapter instance.
    isClickEnabled = true
    notifyItemChanged(cards.indexOf(item))
  }

  fun refresh() {
    notifyDataSetChanged()
  }

  /** One card: the account, its start button and the character's info. */
  class AccountItem(val controller: GateGameAccountAdapter, viewType: Int) :
    RecyclerView.ViewHolder(LinearLayout(controller.context).also { it.orientation = LinearLayout.VERTICAL }) {
    private val root = itemView as LinearLayout
    val nameText = text(root)
    val startButton = Button(controller.context).also { it.setText(R.string.gate_start_game); root.addView(it) }
    val rankLayout = row(root)
    val rankIcon = icon(rankLayout)
    val rankText = text(rankLayout)
    val suspendedIcon = icon(root)
    val dungeonIcon = icon(root)
    val dungeonTimeText = text(root)
    val suspendTimeText = text(root)
    val suspendMoneyText = text(root)
    val suspendExpText = text(root)
    val thumbnailPlaceholder = icon(root)
    val thumbnailView = icon(root)
    val statsLayout = row(root)
    val expText = text(statsLayout)
    val moneyText = text(statsLayout)
    val locationText = text(statsLayout)
    val lineage2mInfo = row(root)
    val trickstermInfo = row(root)
    val extraInfo = row(root)
    // Typed Any, so callers must cast by view type; both info rows are always added to the card,
    // and only the matching one gets a sub-holder.
    val viewHolder: Any = when (viewType) {
      1 -> TrickstermAccountViewHolder(trickstermInfo)
      2 -> Lineage2mAccountViewHolder(lineage2mInfo)
      else -> DefaultAccountViewHolder()
    }
  }

  class DefaultAccountViewHolder

  class TrickstermAccountViewHolder(info: LinearLayout) {
    val pieceOffLightIcon = icon(info)
    val pieceOfLightText = text(info)
    val healthPotionIcon = icon(info)
    val healthPotionText = text(info)
    val manaPotionIcon = icon(info)
    val manaPotionText = text(info)
    val weightText = text(info)
    val classIcon = icon(info)
  }

  class Lineage2mAccountViewHolder(info: LinearLayout) {
    val magicStoneIcon = icon(info)
    val magicStoneText = text(info)
    val healthPotionIcon = icon(info)
    val healthPotionText = text(info)
    val soulshotIcon = icon(info)
    val soulshotText = text(info)
    val blessingIcon = icon(info)
    val blessingText = text(info)
    val weightText = text(info)
    val classIcon = icon(info)
  }

  companion object {
    const val TAG = "GateGameAccountAdapter"

    /** Cleared by a tap on a character's info until its refresh comes back. */
    @JvmStatic
    var isClickEnabled = true

    /**
     * All three helpers append the new view to its parent, so the call order sets the layout
     * order.
     */
    private fun text(parent: LinearLayout) = TextView(parent.context).also { parent.addView(it) }

    private fun icon(parent: LinearLayout) = ImageView(parent.context).also { parent.addView(it) }

    private fun row(parent: LinearLayout) = LinearLayout(parent.context).also { parent.addView(it) }
  }

  /**
   * Yields true only when some device has deviceStatus 1 and deviceType 1. Null data or an empty
   * device list yields false. For devices [(0,1),(1,1)] it yields true on the second one.
   */
  class SecondaryAuthCheck(
    private val callback: (Boolean) -> Unit
  ) : (SecondaryAuthDevicesData?) -> Unit {
    override fun invoke(secondaryAuthDevicesData: SecondaryAuthDevicesData?) {
      onSecondaryAuthData(secondaryAuthDevicesData)
    }

    private fun onSecondaryAuthData(secondaryAuthDevicesData: SecondaryAuthDevicesData?) {
      Logger.debug(TAG, "startSecondaryAuthWithGame : $secondaryAuthDevicesData")
      if (secondaryAuthDevicesData == null) {
        callback.invoke(false)
        return
      }
      if (secondaryAuthDevicesData.devices.isEmpty()) {
        callback.invoke(false)
        return
      }
      // Stops at the first match, so the callback runs exactly once per call.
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
      // With proxyStatus 0 the launcher is started, and the game and peer are kept so
      // StatusRunnable can resume with currentStatus. Any other status goes straight to the update
      // check and start.
      if (agent.proxyStatus == 0) {
        setPendingGame(Pair(item.appId, item.gameClientId))
        setSelectedPeerId(agent.peerId)
        YetiClient.startLauncher(agent.peerId, item.gameClientId)
      } else {
        applyStatus(agent.peerId, item)
      }
    }
  }

  /**
   * Used as the dialog's cancel action: clears the secondary-auth flag and returns all start
   * buttons to idle.
   */
  inner class SecondaryAuthFallback : () -> Unit {
    override fun invoke() {
      resetAuthState()
    }

    private fun resetAuthState() {
      clearSecondaryAuth()
      resetLaunchState()
    }
  }

  /**
   * Posted by refreshCharacterInfo one second after the info request.
   */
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
        // When an update is needed, status becomes 2 and the game is kept as pendingGame. The
        // message stays until the next one (-1), the update is requested, and no start is sent in
        // this call.
        if (needUpdate) {
          showUpdateProgress()
          setPendingGame(Pair(item.appId, item.gameClientId))
          progressCallback?.invoke(context.getString(R.string.gate_update_start), -1)
          YetiClient.requestGameUpdate(item.gameClientId, item.appId)
          return
        }

        // Recorded before the start request so that launchStreaming can tell this game was started
        // here; it stays in the set until launchStreaming clears it or the start fails.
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
      adapter.setPendingGame(null)
      // Any response returns the buttons to idle. selectedPeerId is left set here, unlike in
      // onError.
      adapter.setLaunchStatus(-1)
      // optInt gives 0 when ResultCode is absent, so a response without it counts as a start that
      // did not fail.
      val resultCode = result.optInt("ResultCode")
      when (resultCode) {
        // Codes that are not treated as a failed start
        0, 1, 102, 302, 901 -> {
          // On an accepted code the game stays in pendingGameIds so StreamingLauncher can
          // recognise it, and the message shows for 20000 ms.
          adapter.progressCallback?.invoke(adapter.context.getString(R.string.card_start_game), 20000)
        }

        else -> {
          adapter.pendingGameIds.remove(item.gameClientId)
          YetiDialog.INSTANCE.showGameStartErrorDialog(
            adapter.context,
            resultCode,
            getGameName(item, adapter.context),
            getAccountName(item, adapter.context),
            DismissAction
          )
        }
      }
    }

    /**
     * On error the game leaves pendingGameIds, and resetLaunchState also clears selectedPeerId.
     */
    override fun onError(error: ErrorData2) {
      adapter.setPendingGame(null)
      adapter.pendingGameIds.remove(item.gameClientId)
      adapter.resetLaunchState()
      YetiDialog.INSTANCE.showGameStartErrorDialog(
        adapter.context,
        error.errorCode,
        getGameName(item, adapter.context),
        getAccountName(item, adapter.context),
        NoOpAction
      )
    }

    /**
     * NoOpAction and DismissAction both do nothing; they only fill the dialog's action parameter.
     */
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
    /**
     * Assigned by checkForUpdate after construction; while null, errors are dropped.
     */
    var onFailure: ((ErrorData2) -> Unit)? = null

    override fun onSuccess(result: JSONObject) {
      // The response must carry NeedUpdate, because org.json's getBoolean throws JSONException
      // when the key is missing or not a boolean or "true"/"false" string.
      val needUpdate = result.getBoolean("NeedUpdate")
      Logger.debug(TAG, "YetiClient.checkGameUpdate. needUpdate : $needUpdate")
      onResult.invoke(needUpdate)
    }

    /**
     * On error onResult is never invoked; onFailure is told instead.
     */
    override fun onError(error: ErrorData2) {
      onFailure?.invoke(error)
    }
  }

  inner class StreamingAuthResult(
    private val launcher: StreamingLauncher,
    private val item: CardViewData
  ) : (Boolean) -> Unit {
    override fun invoke(isAuthorizedGame: Boolean) {
      onStreamingAuthResult(isAuthorizedGame)
    }

    private fun onStreamingAuthResult(isAuthorizedGame: Boolean) {
      // Only an authorised device opens the stream; otherwise the game-not-in-use dialog is shown.
      if (isAuthorizedGame) {
        launcher.launchStreaming()
        return
      }
      YetiDialog.INSTANCE.showGameNotUsingDialog(
        context,
        getGameName(item, context),
        getAccountName(item, context)
      ).setPositiveListener(ShowCallbackB.INSTANCE)
    }
  }

  inner class StreamingLauncher(
    private val intent: Intent,
    private val item: CardViewData
  ) : () -> Unit {
    override fun invoke() {
      launchStreaming()
    }

    /**
     * The activity is started first. If this game's start was sent from here, the error listener
     * gets the constant and the whole set is cleared, not only this id.
     */
    fun launchStreaming() {
      YetiStreamingActivity.start(context, intent)
      if (pendingGameIds.contains(item.gameClientId)) {
        YetiAddon.getErrorListener()?.onError(YetiAddon.Constants.value)
        pendingGameIds.clear()
      }
    }
  }

  /**
   * Re-runs applyStatus with the stored peer; if none is stored, the launch state resets instead.
   */
  inner class StatusRunnable(
    private val item: CardViewData
  ) : Runnable {
    override fun run() {
      applyStatus(currentStatus(), item)
    }
  }

  /**
   * Any button id hides the addon view.
   */
  object AddonViewListener : ButtonListener {
    override fun onButtonClick(id: Int) {
      YetiAddonView.hide()
    }
  }
}
