/*
 * Lays out four LiveStreamHolderFragment children, one per slot, from an endpoint list passed in
 * arguments. newInstance stores a copy of the list. onCreate expands it into four slots, filling
 * the unused ones with empty strings. onCreateView then adds the children, but only when the child
 * fragment manager holds none, so a restored fragment keeps the children it already has.
 */
package com.calredor.sampleapp.stream.multiple

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calredor.sampleapp.R
import com.smarter.ai.toolbox.TaggedLogger

/**
 * A simple [Fragment] subclass.
 * Use the [FourStreamFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class FourStreamFragment : Fragment() {

    companion object {

        private const val EPID = "endPointIds"

        fun newInstance(endPointIds: List<String>): FourStreamFragment {
            return FourStreamFragment().apply {
                // onCreate reads the list back under EPID into the four slots.
                arguments = Bundle().apply { putStringArrayList(EPID, ArrayList(endPointIds)) }

            }
        }
    }

    private val logger = TaggedLogger("FourStreamLog")
    private var endPointIds = ArrayList<String>()
    /**
     * Assigned only in addStreams, so they stay uninitialized when restored children are reused.
     */
    private lateinit var streamOne: Fragment
    private lateinit var streamTwo: Fragment
    private lateinit var streamThree: Fragment
    private lateinit var streamFour: Fragment


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pre-fills four empty slots so set() below stays in range; for example, two ids leave
        // slots 2 and 3 as empty strings.
        endPointIds.add(0, "")
        endPointIds.add(1, "")
        endPointIds.add(2, "")
        endPointIds.add(3, "")

        arguments?.let {
            val endpointList = it.getStringArrayList(EPID)

            endpointList?.let {
                endpointList.forEachIndexed { index, s ->
                    s?.let {
                        endPointIds.set(index, s)
                    }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_multiple_stream, container, false)
        logger.log("onCreateView >> called")
        // After recreation the children are already restored, and adding them again would
        // duplicate them.
        if (childFragmentManager.fragments.isEmpty()) {
            addStreams()
        }
        return view
    }

    private fun addStreams() {
        logger.log("addStreams >> called")

        // Each child receives its slot index along with its id, which may be an empty string.
        streamOne = LiveStreamHolderFragment.newInstance(endPointIds[0], 0)
        streamTwo = LiveStreamHolderFragment.newInstance(endPointIds[1], 1)
        streamThree = LiveStreamHolderFragment.newInstance(endPointIds[2], 2)
        streamFour = LiveStreamHolderFragment.newInstance(endPointIds[3], 3)
        childFragmentManager.beginTransaction().add(R.id.streamOne, streamOne).commit()
        childFragmentManager.beginTransaction().add(R.id.streamTwo, streamTwo).commit()
        childFragmentManager.beginTransaction().add(R.id.streamThree, streamThree).commit()
        childFragmentManager.beginTransaction().add(R.id.streamFour, streamFour).commit()

    }
}
