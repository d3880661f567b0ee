/*
 * Static helpers that wire standard views into an AppCompatActivity: a toolbar as the action bar,
 * a replaced fragment, a ViewPager with its adapter, and a TabLayout with custom tab views. The
 * tab-layout helpers take the pager and bind to it, so setUpViewPager must run first. The lookups
 * rely on fixed view ids in the activity layout (toolBar, vpFragmentHolder, tabLayout), so the
 * content view must already be set.
 */
package com.calredor.sampleapp.utils.ui

import android.app.Activity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.dashboard.viewpager.ViewPagerAdapter
import com.google.android.material.tabs.TabLayout

object ViewSetup {
	
	@JvmStatic
	fun setUpToolbarInActivity(
					activity: androidx.appcompat.app.AppCompatActivity, title: String,
					homeAsUp: Boolean): androidx.appcompat.widget.Toolbar {
		// findViewById returns null if the layout lacks R.id.toolBar, and assigning that to this
		// non-null type throws.
		val toolbar: androidx.appcompat.widget.Toolbar = activity.findViewById(R.id.toolBar)
		activity.setSupportActionBar(toolbar)
		activity.supportActionBar?.let {
			it.setDisplayShowTitleEnabled(true)
			it.title = title
			if (homeAsUp) {
				it.setDisplayHomeAsUpEnabled(true)
				it.setDisplayShowHomeEnabled(true)
			}
		}
		return toolbar
	}
	
	@JvmStatic
	fun setUpToolbarInFragment(
			activity: androidx.appcompat.app.AppCompatActivity,
					   toolbar: Toolbar, title: String,
			homeAsUp: Boolean): androidx.appcompat.widget.Toolbar {
		activity.setSupportActionBar(toolbar)
		activity.supportActionBar?.let {
			it.setDisplayShowTitleEnabled(true)
			it.title = title
			if (homeAsUp) {
				it.setDisplayHomeAsUpEnabled(true)
				it.setDisplayShowHomeEnabled(true)
				// Unlike the activity variant, the navigation icon is wired here to call the
				// activity's back handling.
				toolbar.setNavigationOnClickListener {
					activity.onBackPressed()
				}
			}
		}
		return toolbar
	}
	
	@JvmStatic
	fun setUpFragment(
					activity: androidx.appcompat.app.AppCompatActivity,
					fragment: androidx.fragment.app.Fragment,
					targetId: Int) {
		// replace removes any fragment already in targetId; commit is asynchronous, so the
		// fragment is not attached when this returns.
		activity.supportFragmentManager.beginTransaction().apply {
			replace(targetId, fragment)
		}
			.commit()
	}
	
	@JvmStatic
	fun setUpViewPager(activity: androidx.appcompat.app.AppCompatActivity,
							   fragments: List<androidx.fragment.app.Fragment>): androidx.viewpager.widget.ViewPager {
		val viewPager: androidx.viewpager.widget.ViewPager = activity.findViewById(R.id.vpFragmentHolder)
		ViewPagerAdapter(activity.supportFragmentManager).apply {
			for (fragment in fragments) {
				// Every page gets the same title, the activity's simple class name.
				addFragment(fragment, activity.javaClass.simpleName)
			}
			viewPager.adapter = this
		}
		// Keeps up to 4 neighbouring pages alive: 3 fragments gives 3, and 6 fragments gives 4.
		viewPager.offscreenPageLimit = if (fragments.size <= 4) fragments.size else 4
		viewPager.addOnPageChangeListener(object :
				androidx.viewpager.widget.ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {
			}
			
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}
			
			override fun onPageSelected(position: Int) {
				// Selecting the page at index 1 starts an endpoint fetch, and it does so every
				// time that page is selected.
				if (position == 1) {
					AclEndpointRepo.get().fetchEndpointsAsync()
				}
			}
		})
		return viewPager
	}
	
	@JvmStatic
	fun setUpTabLayout(
					activity: androidx.appcompat.app.AppCompatActivity,
					tabNames: List<String>,
					viewPager: androidx.viewpager.widget.ViewPager): TabLayout {
		val tabLayout: TabLayout = activity.findViewById(R.id.tabLayout)
		for (i in 0 until tabNames.size) {
			tabLayout.addTab(tabLayout.newTab())
		}
		// Binding to the pager rebuilds the tabs from the adapter, so the tab count after this
		// comes from the adapter; getTabAt returns null beyond it and that index is skipped.
		tabLayout.setupWithViewPager(viewPager)
		for (i: Int in 0 until tabNames.size) {
			tabLayout.getTabAt(i)?.apply {
				// Each tab gets the tab_custom_view layout; its tvTabName text view shows the
				// caller's name.
				setCustomView(R.layout.tab_custom_view)
				if (customView != null) {
					val textView: TextView = customView!!.findViewById(R.id.tvTabName)
					textView.text = tabNames[i]
				}
			}
		}
		return tabLayout
	}
	
	@JvmStatic
	fun setUpTabLayout(
					activity: androidx.appcompat.app.AppCompatActivity,
					tabNames: List<String>,
					tabImages: List<Int>,
					viewPager: androidx.viewpager.widget.ViewPager): TabLayout {
		val tabLayout: TabLayout = activity.findViewById(R.id.tabLayout)
		for (i in 0 until tabNames.size) {
			tabLayout.addTab(tabLayout.newTab())
		}
		tabLayout.setupWithViewPager(viewPager)
		for (i: Int in 0 until tabNames.size) {
			tabLayout.getTabAt(i)?.apply {
				setCustomView(R.layout.tab_custom_view)
				customView?.findViewById<TextView>(R.id.tvTabName)
						?.text = tabNames[i]
				// tabImages needs at least as many entries as tabNames, or this index throws
				// IndexOutOfBoundsException.
				customView?.findViewById<ImageView>(R.id.ivTabImage)?.setImageResource(tabImages[i])
			}
		}
		// Selection state is mirrored onto both the text and the image, so state-list drawables or
		// colors in the custom view can restyle the active tab.
		tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
			override fun onTabReselected(tab: TabLayout.Tab?) {}
			
			override fun onTabUnselected(tab: TabLayout.Tab?) {
				unSelect(tab)
			}
			
			override fun onTabSelected(tab: TabLayout.Tab?) {
				select(tab)
			}
			
			private fun unSelect(tab: TabLayout.Tab?) {
				tab?.customView?.findViewById<TextView>(R.id.tvTabName)?.isSelected = false
				tab?.customView?.findViewById<ImageView>(R.id.ivTabImage)?.isSelected =
						false
			}
			
			private fun select(tab: TabLayout.Tab?) {
				tab?.customView?.findViewById<TextView>(R.id.tvTabName)?.isSelected = true
				tab?.customView?.findViewById<ImageView>(R.id.ivTabImage)?.isSelected = true
			}
			
		})
		return tabLayout
	}

	@JvmStatic
	fun makeFullScreen(activity: Activity) {
		// Android requires requestWindowFeature before setContentView, so this must be called
		// before the activity's layout is set.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
}

	
}
