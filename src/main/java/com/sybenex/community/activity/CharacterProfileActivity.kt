/*
 * Shows another user's game character profile. onCreate reads the selected profile, the viewer's
 * own profile and a ProfileSource from the intent, then either refetches details over the network
 * or binds the intent's profile directly. bindCharInfo fills the common fields and decides chat
 * button visibility. loadCharacterDetails then branches per game and copies that visibility onto
 * the block button, so the two must run in that order. Tapping chat starts voice chat for lime
 * characters; otherwise it reuses or creates a one-to-one channel through ChannelManager2, opens
 * UnitedChatActivity and finishes this screen. Tapping block toggles the profile's local blocked
 * flag once the request succeeds, then redraws the buttons.
 */
package com.sybenex.community.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sybenex.community.ChannelManager2
import com.sybenex.community.CommunitySession
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.adapter.TabPagerAdapter
import com.sybenex.community.analytics.ScreenTrackingTags
import com.sybenex.community.callback.ChannelListener
import com.sybenex.community.callback.ResponseCallback
import com.sybenex.community.channel.VoiceChatUtils
import com.sybenex.community.config.GameCodeUtils
import com.sybenex.community.config.GameConstants
import com.sybenex.community.data.Bns2ChannelInfo
import com.sybenex.community.data.Channel
import com.sybenex.community.data.UserProfile
import com.sybenex.community.data.CharacterDetail
import com.sybenex.community.data.CharacterInfo
import com.sybenex.community.data.CharacterInfo2
import com.sybenex.community.data.ClassKindData
import com.sybenex.community.data.ErrorData2
import com.sybenex.community.data.GameCodes
import com.sybenex.community.data.L2mCharacter
import com.sybenex.community.db.CommunityDatabase
import com.sybenex.community.utils.AppUtils
import com.sybenex.community.utils.ChannelFactory
import com.sybenex.community.utils.GameChannelUtils
import com.sybenex.community.utils.ImageUtils
import com.sybenex.community.utils.IntentLauncher
import com.sybenex.sdk.community.utils.ToastUtils
import com.sybenex.community.utils.isLimeCharacter
import com.sybenex.community.utils.logScreenView
import com.sybenex.community.utils.logSelectContent
import com.sybenex.community.utils.glide.ImageLoader
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse
import com.sybenex.nc2sdk.channel.api.PartyMember
import com.sybenex.socket.common.packet.IDeserializable
import lime.api.LimeError
import org.json.JSONObject
import java.sql.SQLException

@Deprecated("타인 프로필 보기가 앱 시나리오에서 없어짐")
class CharacterProfileActivity : CommunityBaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Set to this in onCreate and used as the Context for toasts, dialogs, colors and launchers,
     * including from callbacks. Being lateinit, reading it before onCreate throws.
     */
    private lateinit var hostActivity: Activity

    // 선택한 게임 캐릭터 정보
    private var selectedCharInfo: UserProfile? = null

    // 요청한 유저의 게임 캐릭터 정보
    private var myCharInfo: UserProfile? = null

    /**
     * Decides whether the profile is fetched again or bound from the intent's UserProfile.
     */
    enum class ProfileSource {
        DEFAULT,
        FROM_WORLDCHAT,      // 월드 채팅 프로필 보기에서 가져오는 경우
        FROM_ARTICLE        // 글 작성 캐릭터 프로필 보기에서 가져오는 경우
    }

    // 프로필 화면을 연 경로
    private var sourceType: ProfileSource = ProfileSource.DEFAULT

    /**
     * Each array holds the tab titles for one game. Its size decides whether the tab strip is
     * shown: an array with a single title, such as the Aion one, hides it. The Linm and L2m arrays
     * hold the same entries.
     */
    private val titlesLinm = intArrayOf(
        R.string.jr,
        R.string.ir
    )

    private val titlesL2m = intArrayOf(
        R.string.jr,
        R.string.ir
    )

    private val titlesAion = intArrayOf(
        R.string.v7
    )

    private val titlesBns = intArrayOf(
        R.string.s7,
        R.string.jr,
        R.string.ir
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen view is logged before any data is read, so it is recorded even when binding
        // later returns early.
        logScreenView(this, *ScreenTrackingTags.ScreenTags.PROFILE)
        setContentView(R.layout.I)

        this.hostActivity = this

        val intent = this.intent
        // Must run before applyIntentData, because sourceType stays DEFAULT until the extras are
        // read and it selects between fetching and direct binding.
        readIntentExtras(intent)
        applyIntentData()
    }

    /**
     * Left empty because setupWithViewPager already keeps the tabs and the pager in step.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow behaves like the back key.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opening from world chat or an article fetches fresh details first; DEFAULT binds the
     * intent's UserProfile as it is.
     */
    private fun applyIntentData() {
        when (sourceType) {
            ProfileSource.FROM_ARTICLE,
            ProfileSource.FROM_WORLDCHAT -> fetchCharacterInfo()
            ProfileSource.DEFAULT -> bindCharInfo()
        }
    }

    /**
     * Each field is overwritten only when its extra is present; otherwise it keeps its initial
     * null or DEFAULT. A null intent leaves all three fields as they were.
     */
    private fun readIntentExtras(intent: Intent?) {
        if (intent == null) {
            return
        }

        if (intent.hasExtra("com.sybenex.nctpurple.intent.data")) {
            selectedCharInfo = intent.getSerializableExtra("com.sybenex.nctpurple.intent.data") as UserProfile
        }

        if (intent.hasExtra("com.sybenex.nctpurple.intent.data_second")) {
            myCharInfo = intent.getSerializableExtra("com.sybenex.nctpurple.intent.data_second") as UserProfile
        }

        if (intent.hasExtra("com.sybenex.nctpurple.intent.type")) {
            // The enum travels as a Serializable, so the cast recovers the same constant that was
            // put into the intent.
            sourceType = intent.getSerializableExtra("com.sybenex.nctpurple.intent.type") as ProfileSource
        }
    }

    private fun fetchCharacterInfo() {
        // When there is no network, a toast is shown and nothing is bound, so the profile layout
        // is never made visible by this screen.
        if (AppUtils.getNetworkType(hostActivity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(hostActivity, "")
            return
        }

        // The "simple" argument is passed through to getCharacterDetails unchanged, along with the
        // current profile and its game code.
        CommunitySession.getInstance().getCharacterDetails(
            this, selectedCharInfo, selectedCharInfo?.gameCode, "simple",
            object : ResponseCallback {
                override fun onSuccess(jsonObject: JSONObject) {
                    // The JSON is parsed on a new thread, and binding is posted back through the
                    // activity's handler because Android views may only be touched on the main
                    // thread. If the parse yields null, bindCharInfo returns without drawing
                    // anything.
                    Thread(Runnable {
                        val data = jsonObject.optJSONObject("data")
                        selectedCharInfo = GameChannelUtils.parseChannel(data)
                        handler.post(Runnable { bindCharInfo() })
                    }).start()
                }

                override fun onError(errorData: ErrorData2) {
                    // Error code 10 adds a toast; in every error case the screen is still bound
                    // from the UserProfile passed in the intent.
                    if (errorData.code == 10) {
                        ToastUtils.showToast(hostActivity, R.string.ba)
                    }
                    bindCharInfo()
                }
            })
    }

    private fun bindCharInfo() {
        // Nothing is bound without a selected profile, so every view stays in its layout state.
        val characterInfo = selectedCharInfo ?: return

        val profileLayout = findViewById<LinearLayout>(R.id.Uj)!!
        // The container is made visible only here, after data is available to fill it.
        profileLayout.visibility = View.VISIBLE

        // 툴바 설정
        val toolbar = findViewById<Toolbar>(com.sybenex.nctpurple.R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar?.title = characterInfo.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The chat button starts hidden. It is shown only when the viewer's own profile is known,
        // the two characterIds differ, neither gameCode equals the NGP code and the screen was not
        // opened from an article. For example, opening from world chat with own id "A", selected
        // id "B" and two non-NGP games shows it.
        var hideChatButton = true

        myCharInfo?.let { myCharacter ->
            if (!TextUtils.equals(myCharacter.characterId, characterInfo.characterId)) {
                if (!TextUtils.equals(
                        myCharacter.gameCode,
                        GameCodes.GameType.lookup(GameCodes.GameType.NGP, GameConstants.GAME_CODE)
                    )
                    && !TextUtils.equals(
                        characterInfo.gameCode,
                        GameCodes.GameType.lookup(GameCodes.GameType.NGP, GameConstants.GAME_CODE)
                    )
                    && this.sourceType !== ProfileSource.FROM_ARTICLE
                ) {
                    hideChatButton = false
                }
            }
        }

        // 1:1 대화 가능한 characterInfo 인가..
        val btnChat = findViewById<AppCompatTextView>(R.id.Wx)!!
        // INVISIBLE keeps the button's space in the layout. The per-game handlers read this
        // visibility to decide the block button's visibility.
        btnChat.visibility = if (hideChatButton) View.INVISIBLE else View.VISIBLE

        val channelName = findViewById<TextView>(R.id.by)!!
        channelName.text = characterInfo.name

        val channelDesc = findViewById<TextView>(R.id.ay)!!
        channelDesc.text = characterInfo.intro

        val serverName = findViewById<TextView>(R.id.cy)!!
        serverName.text = characterInfo.serverName

        // 게임마다 다르게 처리해야 함
        loadCharacterDetails(characterInfo)
    }

    /**
     * PLAYNC profiles hide the class and description lines, clear the badge image and use the
     * profile's own image URL with the L2m tab titles. Every other profile is routed by
     * dispatchTypedChannel to the handler for its concrete type. The PLAYNC branch and the
     * CharacterDetail handler never touch the block button or block state.
     */
    private fun loadCharacterDetails(character: UserProfile?) {
        if (character != null
            && TextUtils.equals(
                GameCodes.GameType.lookup(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE),
                character.gameCode
            )
        ) {

            // Plaync 게임인 경우
            findViewById<TextView>(R.id.Xx)!!.visibility = View.GONE
            findViewById<TextView>(R.id.Zx)!!.visibility = View.GONE
            // A resource id of 0 clears whatever badge image the layout held.
            findViewById<ImageView>(R.id.aj)!!.setImageResource(0)

            val imgUrl = character.profileImageUrl
            loadProfileImage(imgUrl)

            setupBottomTabs(titlesL2m)

        } else {

            GameChannelUtils.dispatchTypedChannel(character, object : ChannelListener {

                override fun onL2mCharacter(character: L2mCharacter) {
                    val btnBlock = findViewById<AppCompatTextView>(R.id.Vx)!!
                    val btnChat = findViewById<AppCompatTextView>(R.id.Wx)!!
                    // The block button mirrors the chat button: VISIBLE when chat is VISIBLE,
                    // otherwise GONE. This relies on bindCharInfo having already set the chat
                    // button.
                    btnBlock.visibility = if (btnChat.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    applyBlockState(character)

                    findViewById<ImageView>(R.id.aj)!!.setImageResource(R.drawable.e2)

                    // The image URL is built from the L2m game code and this character, not read
                    // from the profile, unlike the PLAYNC branch.
                    val imgUrl = ImageUtils.buildProfileUrl(
                        GameCodes.GameType.lookup(GameCodes.GameType.L2M, GameConstants.GAME_CODE),
                        character
                    )

                    loadProfileImage(imgUrl)
                    findViewById<TextView>(R.id.Xx)!!.text = character.className
                    findViewById<TextView>(R.id.Zx)!!.visibility = View.GONE
                    setupBottomTabs(titlesL2m)
                }

                override fun onCharacterInfo2(character: CharacterInfo2) {
                    val btnBlock = findViewById<AppCompatTextView>(R.id.Vx)!!
                    val btnChat = findViewById<AppCompatTextView>(R.id.Wx)!!
                    btnBlock.visibility = if (btnChat.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    applyBlockState(character)

                    findViewById<ImageView>(R.id.aj)!!.setImageResource(R.drawable.f2)

                    val imgUrl = ImageUtils.buildProfileUrl(
                        GameCodes.GameType.lookup(GameCodes.GameType.LINM, GameConstants.GAME_CODE),
                        character
                    )

                    loadProfileImage(imgUrl)
                    findViewById<TextView>(R.id.Xx)!!.text = character.gameClassName
                    findViewById<TextView>(R.id.Zx)!!.visibility = View.GONE
                    setupBottomTabs(titlesLinm)
                }

                override fun onCharacterDetail(character: CharacterDetail) {
                    // This branch leaves the block button and block state untouched, so the block
                    // button keeps its layout state for this game.
                    findViewById<ImageView>(R.id.aj)!!.setImageResource(R.drawable.c2)
                    findViewById<TextView>(R.id.Xx)!!.text = character.className
                    findViewById<TextView>(R.id.Zx)!!.visibility = View.GONE
                    setupBottomTabs(titlesBns)

                    val url = ImageUtils.buildProfileUrl(
                        GameCodes.GameType.lookup(GameCodes.GameType.BNS, GameConstants.GAME_CODE),
                        character
                    )

                    loadProfileImage(url)
                }

                override fun onCharacterInfo(character: CharacterInfo) {
                    val btnBlock = findViewById<AppCompatTextView>(R.id.Vx)!!
                    val btnChat = findViewById<AppCompatTextView>(R.id.Wx)!!
                    btnBlock.visibility = if (btnChat.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    applyBlockState(character)

                    findViewById<ImageView>(R.id.aj)!!.setImageResource(R.drawable.a2)
                    findViewById<TextView>(R.id.Xx)!!.text = character.raceName
                    // For example, levelText 45 and jobName "Mage" give "Lv.45 Mage".
                    val desc = "Lv." + character.levelText + " " + character.jobName
                    findViewById<TextView>(R.id.Zx)!!.text = desc
                    setupBottomTabs(titlesAion)

                    val url = ImageUtils.buildProfileUrl(
                        GameCodes.GameType.lookup(GameCodes.GameType.AION, GameConstants.GAME_CODE),
                        character
                    )

                    loadProfileImage(url)
                }

                // These two types produce no class text, image or tabs, so the lower part of the
                // screen stays unfilled for them.
                override fun onClassKindData(character: ClassKindData) {}

                override fun onBns2ChannelInfo(channelInfo: Bns2ChannelInfo?) {}

            })
        }
    }

    private fun loadProfileImage(imgUrl: String) {
        // The same URL feeds both the Glide load and the full-screen viewer opened on tap, so the
        // viewer shows the image the user tapped.
        val imgView = findViewById<ImageView>(R.id.bj)!!

        ImageLoader.loadRedirectingUrl(glideRequests, imgView, imgUrl)

        imgView.setOnClickListener {
            IntentLauncher.startProfileImageViewer(hostActivity, imgUrl)
        }
    }

    /**
     * A null array does nothing. With fewer than two titles the tab strip is hidden, but the pager
     * still gets its adapter, so a single page still shows. For example, the one-entry Aion array
     * shows one page and no tabs.
     */
    private fun setupBottomTabs(titles: IntArray?) {
        titles?.let {
            if (it.size < 2) {
                val tabLayout = findViewById<TabLayout>(R.id.gu)!!
                tabLayout.visibility = View.GONE
            }

            // The adapter receives selectedCharInfo as it stands when the tabs are built, which is
            // after any refetch.
            val adapter = TabPagerAdapter(hostActivity, supportFragmentManager, it, selectedCharInfo)

            val viewPager = findViewById<ViewPager>(R.id.qp)!!
            viewPager.adapter = adapter

            val tabLayout = findViewById<TabLayout>(R.id.gu)!!
            tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.qp)!!)
        }
    }

    fun onClickBlock(view: View?) {
        // The click is ignored when there is no profile or its blocked state is unknown.
        val profile = selectedCharInfo ?: return
        val blocked = profile.blocked ?: return

        // The current blocked value is passed to the request. The method reference binds a new
        // BlockToggleCallback to this profile, and that callback flips the local flag when the
        // request succeeds.
        BlockHelpersKt.requestBlockUser(
            this,
            "GAME",
            blocked,
            null,
            null,
            myCharInfo?.gameUserId,
            profile.gameUserId,
            BlockToggleCallback(profile, this)::toggleBlock
        )
    }

    fun onClickChat(view: View?) {
        val character = selectedCharInfo
        // Lime characters go to voice chat between the two gameUserIds; every other case,
        // including a null gameCode, goes to one-to-one text chat.
        if (character?.gameCode != null && character.gameCode.isLimeCharacter()) {
            VoiceChatUtils.startVoiceChat(this, myCharInfo!!.gameUserId, selectedCharInfo!!.gameUserId, true)
        } else {
            openOneToOneChat()
        }
    }

    private fun openOneToOneChat() {
        // Returns silently without the viewer's profile. A flagged viewer character gets a toast
        // and no channel is looked up or created.
        val sourceProfile = myCharInfo ?: return
        if (CommunitySession.getInstance().isCharacterFlagged(sourceProfile)) {
            Toast.makeText(this, R.string.a2, Toast.LENGTH_SHORT).show()
            return
        }

        logSelectContent(this, *ScreenTrackingTags.ContentTags.onetoneChatGoContent)
        // From here on, each early return calls cleanupApp, and ChatCreateCallback calls it on
        // both success and failure.
        this.attachToApp()

        // 파티원 설정
        val partyMembers: ArrayList<PartyMember> = ArrayList<PartyMember>()
        val profiles: ArrayList<UserProfile> = ArrayList<UserProfile>()
        // Both party members use the validate app id derived from the viewer's game code.
        val grpId: String = GameCodeUtils.getValidateAppId(sourceProfile.gameCode)

        // The viewer goes in first and the target second, in both partyMembers and profiles. That
        // order lets the removeAt(0) further down drop the viewer alone.
        var member: PartyMember = PartyMember()
        member.memberType = "External"
        member.memberKey = sourceProfile.characterId
        member.memberValidateAppId = grpId
        // Concatenating with an empty string turns the server id into text, for example 12 into
        // "12".
        member.memberOwner = "" + sourceProfile.serverId
        member.userAlias = sourceProfile.name

        partyMembers.add(member)
        profiles.add(sourceProfile)

        member = PartyMember()
        member.memberType = "External"
        member.memberKey = selectedCharInfo!!.characterId
        member.memberValidateAppId = grpId
        member.memberOwner = "" + selectedCharInfo!!.serverId
        member.userAlias = selectedCharInfo!!.name

        partyMembers.add(member)
        profiles.add(selectedCharInfo!!)

        val currentChannelList = ChannelManager2.getChannelsForMember(sourceProfile)
        // A null list means the viewer's channels are unknown, so the flow stops with a toast
        // instead of risking a duplicate channel.
        if (currentChannelList == null) {
            cleanupApp()
            // 채널 목록이 없으면 진행을 막는다.
            Toast.makeText(this, R.string.ym, Toast.LENGTH_SHORT).show()
            return
        }

        // 해당 채널이 이미 생성되어 있는지 확인
        for (channel in currentChannelList) {
            // A channel is reused only when it is not a clan or group channel, its type is
            // "OneToOne", it has exactly two members and one of them is the selected character.
            // For example, a OneToOne channel with members [viewer, B], when B is selected, is
            // reopened instead of creating a new one.
            if (channel.isClan || channel.isGroup) {
                continue
            }

            if (TextUtils.equals("OneToOne", channel.channelType) == false) {
                continue
            }

            if (channel.memberList.size != 2) {
                continue
            }

            channel.memberList.forEach { ucs ->
                if (TextUtils.equals(selectedCharInfo?.characterId, ucs.characterId)) {
                    cleanupApp()
                    // 이미 존재하는 채널인 경우 UnitedChatActivity 를 찾아서 종료해주고 이동한다.
                    for (activity in activityStack) {
                        if (activity is UnitedChatActivity) {
                            activity.finish()
                        }
                    }

                    handler.postDelayed(OpenChatRunnable(channel, sourceProfile, this), 50)
                    return
                }
            }
        }

        // The network check comes only after the local channel search, so reopening an existing
        // channel works offline.
        if (AppUtils.getNetworkTypeIfFlagSet(hostActivity) == AppUtils.NETWORK_TYPE_NONE) {
            DialogHelper.showToast(hostActivity, "")
            cleanupApp()
            return
        }

        // 나 자신을 삭제
        if (partyMembers.isNotEmpty()) {
            partyMembers.removeAt(0)
        }

        ChannelManager2.createChannel(
            sourceProfile,
            partyMembers,
            ChatCreateCallback<Nc2ChatCreate>(sourceProfile, profiles, partyMembers, this)
        )
    }

    /**
     * Opens the given channel as the viewer's character, then finishes this profile screen so back
     * navigation skips it.
     */
    private class OpenChatRunnable(
        private val channel: Channel,
        private val profile: UserProfile,
        private val activity: CharacterProfileActivity
    ) : Runnable {
        override fun run() {
            IntentLauncher.startUnitedChatActivity(
                activity,
                channel.channelId,
                profile.characterId,
                UnitedChatActivity.ChatType.NORMAL
            )
            activity.finish()
        }
    }

    /**
     * Receives the create result. On failure it shows a toast, releases the app and stays on this
     * screen. On success it builds the Channel, saves it, adds it to the in-memory list and opens
     * the chat.
     */
    private class ChatCreateCallback<T>(
        private val profile: UserProfile,
        private val profiles: ArrayList<UserProfile>,
        private val members: ArrayList<PartyMember>,
        private val activity: CharacterProfileActivity
    ) : Nc2ChatCallback<Nc2ChatCreate> {
        override fun onResult(response: Nc2ChatResponse<Nc2ChatCreate>) {
            if (!response.isSuccess) {
                // UI work in both branches is posted through the activity's handler rather than
                // run directly in onResult.
                activity.handler.post {
                    Toast.makeText(activity.hostActivity, R.string.ym, Toast.LENGTH_SHORT).show()
                    activity.cleanupApp()
                }
            } else {
                val created = response.result
                val channel =
                    ChannelFactory.getInstance().createChannel(activity, created, profile, profiles, members)

                try {
                    // A database failure is ignored, so the user still reaches the chat even when
                    // the channel is not stored.
                    CommunityDatabase.getInstance(activity).channelDao.create(channel)
                } catch (e: SQLException) {
                    // ignore
                }

                // The new channel is appended only when the map already has a list under the
                // viewer's characterId; otherwise nothing is added.
                val channels = ChannelManager2.getChannelMap()[profile.characterId] as MutableList<Channel?>?
                channels?.add(channel)

                val props = HashMap<String?, String?>()
                props["LocationId"] = channel.locationId

                activity.handler.post {
                    activity.cleanupApp()
                    IntentLauncher.startUnitedChatActivity(
                        activity,
                        channel.channelId,
                        profile.characterId,
                        UnitedChatActivity.ChatType.NORMAL
                    )
                    activity.finish()
                }
            }
        }
    }

    /**
     * Flips the profile's blocked flag only when the request reports no error, then redraws the
     * buttons. onClickBlock returns before building this callback when blocked is null.
     */
    private class BlockToggleCallback(
        private val profile: UserProfile,
        private val activity: CharacterProfileActivity
    ) {
        fun toggleBlock(deserializable: IDeserializable?, error: LimeError?) {
            if (error == null) {
                profile.blocked = !profile.blocked!!
                activity.applyBlockState(profile)
            }
        }
    }

    private fun applyBlockState(profile: UserProfile) {
        // An unknown blocked state leaves every view untouched.
        val isBlocked = profile.blocked ?: return

        // A blocked profile disables chat and switches its background color. The block button's
        // text and the cover over the profile image change to match.
        findViewById<AppCompatTextView>(R.id.Wx)!!.apply {
            isEnabled = !isBlocked
            setBackgroundColor(ContextCompat.getColor(hostActivity, if (isBlocked) R.color.c0 else R.color.b0))
        }

        findViewById<AppCompatTextView>(R.id.Vx)!!.text =
            getString(if (isBlocked) R.string.k2 else R.string.g2)

        BlockHelpersKt.setBlockedCover(findViewById(R.id.bj)!!, hostActivity, isBlocked)
    }

}
