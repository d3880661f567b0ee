/*
 * Hosts one of two stacked live-stream player slots, picked by the position argument: 0 is the
 * upper slot and any other value is the lower one. onCreate reads the position and endpoint id
 * from the arguments. onCreateView reports which player id the slot uses for that endpoint to the
 * stream repo. onViewCreated then reuses or creates the inner player fragment and wires the
 * fullscreen toggle. endPointId must be set before onCreateView runs, or the lateinit read throws.
 */
package com.calredor.sampleapp.stream.multiple

import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calredor.sampleapp.R

private const val KEY_POSITION = "position"
private const val KEY_END_POINT_ID = "KEY_END_POINT_ID"
class LiveStreamHolderFragment : PlayerFragment() {

  private var position: Int = 0
  lateinit var endPointId: String
  private var isFullScreen: Boolean = false

  companion object{
    fun newInstance(position: Int, endPointId: String): LiveStreamHolderFragment{
      val fragment = LiveStreamHolderFragment()
      val bundle = Bundle()
      bundle.putInt(KEY_POSITION, position)
      bundle.putString(KEY_END_POINT_ID, endPointId)
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // A missing position argument falls back to 0, the upper slot.
    position = arguments?.getInt(KEY_POSITION)?:0
    // If the id argument is absent, endPointId stays uninitialized and the read in onCreateView
    // throws UninitializedPropertyAccessException.
    arguments?.getString(KEY_END_POINT_ID)?.let {
      endPointId = it
    }
    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    RepoProvider.streamRepo()
      .postPlayerPosition(if (position == 0) Constants.UPPER_PLAYER_ID else Constants.LOWER_PLAYER_ID,
        endPointId)
    return inflater.inflate(R.layout.fragment_live_stream_holder, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    supportFragmentManager?.let { it ->
      val fragment = it.findFragmentByTag(fragmentTag)
      fragmentTag = if (position == 0) "UPPER_PLAYER" else "LOWER_PLAYER"
      // A new player is built when no fragment is found (retainInstance is then null) or when the
      // found one does not retain its instance; otherwise the found fragment is swapped back in.
      if (fragment?.retainInstance == false || fragment?.retainInstance == null) {
        newPlayerInstance(endPointId, "$position", fragmentTag)?.let {
          changeFragment(it)
        }
      }
      else {
        changeFragment(fragment)
      }
    }
    setUpFullscreenButton()
  }

  private fun setUpFullscreenButton(){
    btnToggleFullscreen.setOnClickListener {
      if(isFullScreen){
        btnToggleFullscreen.setImageResource(R.drawable.ic_open_in_full)
        if(!this.isPortrait(context)){
          onBackPressed()
        }
      }else{
        btnToggleFullscreen.setImageResource(R.drawable.ic_fullscreen_exit)
        if(!this.isLandscape(context)){
          expandFullScreen()
        }
      }
      // The flag flips on every click, even when the orientation check skipped the actual resize.
      isFullScreen = !isFullScreen
    }
  }

  override fun onBackPressed() {
    val dm: DisplayMetrics = Resources.getSystem().displayMetrics
    val params = videoWrapper.layoutParams
    // Shrinks the video area to 45% of the device screen height, for example 2000 px tall gives
    // 900 px.
    params.height = (dm.heightPixels * 0.45).toInt()
    videoWrapper.layoutParams = params
    onBackPressedListener?.onBackPressed()
  }
}
