/*
 * Runs the driver's main screen, which switches between a home page of views and a driving page
 * that holds the map, both in one layout. onCreate binds the views, sets up the map's lifecycle
 * handling, adds or reuses the home message fragment and wires the buttons. It then creates
 * MainPresenter with a HandleWorkViewModel. The public refresh, show, set and update methods only
 * write the data they are given, or the current state, into the views. The work state is read from
 * DriverStatusManager on each call instead of being kept here, and onResume reloads today's
 * summary every time the screen returns.
 */
package com.torsavio.module.business.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenrano.api.DriverStatusManager
import com.torsavio.library.dmap.MapViewWrapper
import com.torsavio.module.basecommon.ApiClient
import com.torsavio.module.basecommon.lifecycle.LifeCycleComponentContainer
import com.torsavio.module.basecommon.lifecycle.MapViewLifeCycle
import com.torsavio.module.basecommon.response.driver.AdsResponse
import com.torsavio.module.basecommon.response.driver.MessageListResponse
import com.torsavio.module.basecommon.response.driver.TodaySummary
import com.torsavio.module.basecommon.response.driver.Tool
import com.torsavio.module.basecommon.response.driver.ToolsResponse
import com.torsavio.module.business.R
import com.torsavio.module.business.presenters.MainPresenter
import com.torsavio.module.business.ui.dialog.AdvertisementsDialog
import com.torsavio.module.business.toptip.AppLifecycleMonitor
import com.torsavio.module.business.ui.activity.main.PageIndexHolder
import com.torsavio.module.business.ui.activity.main.PageSelectedListener
import com.torsavio.module.business.ui.fragments.HomePageMsgFragment
import com.torsavio.module.business.ui.window.workStatusText
import com.torsavio.module.business.viewmodel.HandleWorkViewModel
import com.venus.library.baselibrary.base.SkioActivity
import com.venus.library.baselibrary.entity.UserEntity

/**
 * The main page. Home page: work state with its start/stop control, tools, two banners, today's
 * summary, the latest message with the unread count, and the home messages. Driving page: the map.
 */
class MainActivity : SkioActivity() {

    /**
     * Key under which the map's lifecycle component is registered and later refreshed.
     * addComponent and refreshComponent must use the same string.
     */
    companion object {
        private const val MAP_COMPONENT = "map"
    }

    /**
     * Assigned only near the end of onCreate, after the click listeners are set. The work button,
     * onResume and onDestroy read it, which works because none of them can run before onCreate
     * returns.
     */
    private lateinit var presenter: MainPresenter
    private lateinit var mapLifeCycle: MapViewLifeCycle
    /**
     * Observes this activity's lifecycle from onCreate onward and holds the map component under
     * MAP_COMPONENT.
     */
    private val lifeCycleContainer = LifeCycleComponentContainer<MapViewLifeCycle>()
    /**
     * Either the fragment restored into main_home_msg_container or a new one. showNewMessage asks
     * it to reload.
     */
    private lateinit var homeMsgFragment: HomePageMsgFragment

    private lateinit var homePage: View
    private lateinit var drivingPage: FrameLayout
    private lateinit var workStatusView: TextView
    private lateinit var workButton: Button
    private lateinit var bannerView: TextView
    private lateinit var banner2View: TextView
    private lateinit var summaryView: TextView
    private lateinit var latestMessageView: TextView
    private lateinit var unreadView: TextView

    /**
     * Shows only each tool's name. What a tap does is decided by MainToolItemClickListener, which
     * reads the tool back from this adapter by position.
     */
    private val toolAdapter = object : BaseQuickAdapter<Tool, BaseViewHolder>(R.layout.item_main_tool) {
        override fun convert(holder: BaseViewHolder, item: Tool) {
            holder.setText(R.id.tv_main_tool_name, item.name)
        }
    }

    /**
     * Records the chosen page index in the shared PageIndexHolder.INSTANCE each time selectPage
     * runs.
     */
    private val pageSelectedListener = object : PageSelectedListener {
        override fun onPageSelected(position: Int) {
            PageIndexHolder.INSTANCE.setSelectedPage(position)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homePage = findViewById(R.id.main_home_page)
        drivingPage = findViewById(R.id.main_driving_page)
        workStatusView = findViewById(R.id.tv_main_work_status)
        workButton = findViewById(R.id.btn_main_work)
        bannerView = findViewById(R.id.tv_main_banner)
        banner2View = findViewById(R.id.tv_main_banner2)
        summaryView = findViewById(R.id.tv_main_summary)
        latestMessageView = findViewById(R.id.tv_main_latest_message)
        unreadView = findViewById(R.id.tv_main_unread)

        // The tools scroll horizontally in a single row.
        val tools = findViewById<RecyclerView>(R.id.rv_main_tools)
        tools.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        tools.adapter = toolAdapter
        toolAdapter.setOnItemClickListener(MainToolItemClickListener(this))

        // The map view is the driving page; the container forwards create/start/stop/destroy to
        // its component, and onResume/onPause below hand pause and resume to that component.
        val mapView = MapViewWrapper(this)
        drivingPage.addView(mapView)
        mapLifeCycle = MapViewLifeCycle(mapView)
        lifeCycleContainer.addComponent(MAP_COMPONENT, mapLifeCycle)
        lifecycle.addObserver(lifeCycleContainer)

        // Looks for an existing fragment first, so that after the activity is recreated the one
        // restored by the fragment manager is reused instead of a second copy being added on top
        // of it.
        homeMsgFragment = supportFragmentManager.findFragmentById(R.id.main_home_msg_container) as? HomePageMsgFragment
            ?: HomePageMsgFragment().also {
                supportFragmentManager.beginTransaction().add(R.id.main_home_msg_container, it).commit()
            }

        // The tab buttons switch pages in place and start no new activity.
        findViewById<Button>(R.id.btn_main_tab_home).setOnClickListener { selectPage(PageIndexHolder.FIRST_PAGE) }
        findViewById<Button>(R.id.btn_main_tab_driving).setOnClickListener { selectPage(PageIndexHolder.SECOND_PAGE) }
        findViewById<Button>(R.id.btn_main_messages).setOnClickListener {
            startActivity(Intent(this, MessageCenterActivity::class.java))
        }
        // The label comes from refreshWorkState, but the tap branches on the live status. When the
        // status is ONLINE it calls the presenter's refreshWorkState; in any other state it calls
        // startWork(this, true).
        workButton.setOnClickListener {
            if (DriverStatusManager.getInstance().workStatus == UserEntity.WorkStatus.ONLINE) {
                presenter.refreshWorkState(this)
            } else {
                presenter.startWork(this, true)
            }
        }
        // The home page shows first, and the status text and button label are set from the current
        // status before any data is loaded.
        selectPage(PageIndexHolder.FIRST_PAGE)
        refreshWorkState()

        AppLifecycleMonitor.register(application)
        // The same api instance goes to both the presenter and the view model.
        val api = ApiClient.lxApi
        presenter = MainPresenter(this, api)
        // The factory ignores modelClass and always builds a HandleWorkViewModel, so the unchecked
        // cast holds only for requests of that class, the only one made here. The provider keeps
        // the instance in this activity's store, so a recreated activity gets the same one back.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HandleWorkViewModel(api) as T
        })[HandleWorkViewModel::class.java]
        // presenter.onCreate needs the view model, so it comes after the provider call.
        // checkAppUpdate runs once per creation.
        presenter.onCreate(this, viewModel)
        presenter.checkAppUpdate()
    }

    /**
     * The map resumes after super.onResume. The main page and today's summary reload on every
     * resume, including the first one right after onCreate.
     */
    override fun onResume() {
        super.onResume()
        mapLifeCycle.onResume(this)
        presenter.resumeMainPage()
        presenter.loadTodaySummary()
    }

    /**
     * Pauses the map before super.onPause, the reverse of the resume order.
     */
    override fun onPause() {
        mapLifeCycle.onPause(this)
        super.onPause()
    }

    /**
     * The presenter's destroy runs before super.onDestroy.
     */
    override fun onDestroy() {
        presenter.destroy(this)
        super.onDestroy()
    }

    /**
     * Shows exactly one page: FIRST_PAGE shows home and SECOND_PAGE shows driving. Any other index
     * hides both but is still recorded through the listener. Each selection of the driving page
     * refreshes the map component, even if that page was already showing.
     */
    private fun selectPage(index: Int) {
        homePage.visibility = if (index == PageIndexHolder.FIRST_PAGE) View.VISIBLE else View.GONE
        drivingPage.visibility = if (index == PageIndexHolder.SECOND_PAGE) View.VISIBLE else View.GONE
        pageSelectedListener.onPageSelected(index)
        if (index == PageIndexHolder.SECOND_PAGE) {
            lifeCycleContainer.refreshComponent(MAP_COMPONENT)
        }
    }

    /**
     * Lets callers outside the activity switch to the map page, the same as tapping the driving
     * tab.
     */
    fun startDrivingPage() {
        selectPage(PageIndexHolder.SECOND_PAGE)
    }

    /**
     * Reads the status fresh on each call. Only ONLINE gives the stop label; every other status
     * shows the start label.
     */
    fun refreshWorkState() {
        val status = DriverStatusManager.getInstance().workStatus
        workStatusView.setText(workStatusText(status.state))
        workButton.setText(
            if (status == UserEntity.WorkStatus.ONLINE) R.string.screens_stop_work else R.string.screens_start_work
        )
    }

    /**
     * Refreshes only the work state text and the button label.
     */
    fun refreshMainView() {
        refreshWorkState()
    }

    /** A new message arrived: reload the latest message, the unread count and the home list. */
    fun showNewMessage() {
        presenter.loadMessageList(this)
        // The fragment skips this reload while it has no view.
        homeMsgFragment.refresh()
    }

    /**
     * The same reload as showNewMessage, but the home message list is left alone.
     */
    fun updateUnreadMsg() {
        presenter.loadMessageList(this)
    }

    /**
     * Every missing part has a fallback: a null response or an empty list shows the no-notify
     * text, and a missing unread count counts as zero. The badge hides at zero, so unread 3 shows
     * "3" and unread 0 hides it.
     */
    fun setMessageList(resp: MessageListResponse?) {
        latestMessageView.text = resp?.list?.firstOrNull()?.title ?: getString(R.string.str_no_notify)
        val unread = resp?.unread ?: 0
        unreadView.text = unread.toString()
        unreadView.visibility = if (unread > 0) View.VISIBLE else View.GONE
    }

    /**
     * Only the first ad is used. With a null or empty list the banner is hidden and nothing else
     * changes. A tap opens AdvertisementActivity with the ad's title and link, not the link
     * itself.
     */
    fun showBanner(resp: AdsResponse) {
        val ad = resp.list?.firstOrNull()
        if (ad == null) {
            bannerView.visibility = View.GONE
            return
        }
        bannerView.text = ad.title
        bannerView.visibility = View.VISIBLE
        bannerView.setOnClickListener {
            startActivity(Intent(this, AdvertisementActivity::class.java)
                .putExtra(AdvertisementActivity.EXTRA_TITLE, ad.title)
                .putExtra(AdvertisementActivity.EXTRA_LINK, ad.linkUrl))
        }
    }

    /**
     * Unlike showBanner, this always resets the text and the listener. With no ad the text becomes
     * null, the banner hides and a tap does nothing; with an ad a tap opens it in
     * AdvertisementsDialog.
     */
    fun showBanner2(resp: AdsResponse) {
        val ad = resp.list?.firstOrNull()
        banner2View.text = ad?.title
        banner2View.visibility = if (ad == null) View.GONE else View.VISIBLE
        banner2View.setOnClickListener { if (ad != null) AdvertisementsDialog(this, ad).show() }
    }

    /**
     * A null income shows as "0". The order count and online minutes go into the format string
     * unchanged.
     */
    fun updateSummary(summary: TodaySummary) {
        summaryView.text = getString(R.string.screens_today_summary,
            summary.orderCount, summary.income ?: "0", summary.onlineMinutes)
    }

    /**
     * A null list clears the tools row.
     */
    fun setTools(resp: ToolsResponse) {
        toolAdapter.setList(resp.list ?: emptyList())
    }
}
