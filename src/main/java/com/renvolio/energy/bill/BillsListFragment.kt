/*
 * Shows a fixed list of bill transactions in a RecyclerView, revealing them in pages of up to six
 * behind a show-more button. newInstance packs the bills into the arguments, and onCreate reads
 * them back and takes the parent fragment as the download listener. init builds the adapter and
 * spacing, then computeNextBills picks the next slice and showBills appends it, records shownCount
 * and hides the button once every bill is shown. Because shownCount outlives the view, a recreated
 * view restores the same number of bills.
 */
package com.renvolio.energy.bill

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bills.ids.ResourceIds
import com.renvolio.energy.analytics.Tracker
import com.renvolio.energy.analytics.TrackingFacade
import com.renvolio.energy.bill.model.BillTransaction
import com.renvolio.energy.common.BaseFragment
import com.renvolio.energy.common.UserSession
import com.renvolio.energy.misc.AccountInfoHelper
import com.grppl.android.shell.CMBeon2.R
import javax.inject.Inject
import org.jetbrains.anko.sdk27.coroutines.onClick

class BillsListFragment : BaseFragment() {

    /**
     * Download callback from the parent fragment, passed to every BillsAdapter that init creates.
     */
    private var pdfListener: BillDownloadListener? = null

    // Number of bills currently shown; -1 until the list is first filled
    private var shownCount = -1

    @Inject
    lateinit var modelUtils: AccountInfoHelper

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var sessionManager: UserSession

    /**
     * Full list from the arguments; each page shown is a slice of it, and its size decides when
     * the show-more button goes.
     */
    private lateinit var billList: List<BillTransaction>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app.appComponent.inject(this)
        val bundle = arguments
        val list = bundle?.getParcelableArrayList<BillTransaction>(LIST)
        billList = (list as ArrayList<BillTransaction>).toList()
        // The parent fragment must implement BillDownloadListener, or this cast throws.
        pdfListener = parentFragment as BillDownloadListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_bill_transactions_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        val lm = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ResourceIds.fragment_bill_transactions_list).apply {
            layoutManager = lm
            adapter = BillsAdapter(pdfListener)
        }
        // On a fresh view, show the first page. On a recreated view the new adapter is empty, so
        // it is refilled with the first shownCount bills, e.g. 12 after two pages, rather than
        // restarting at six.
        if (shownCount == -1) {
            showBills(computeNextBills())
        } else {
            showBills(billList.subList(0, shownCount))
        }

        addDivider(lm)

        requireView().findViewById<RelativeLayout>(ResourceIds.fragment_bill_transactions_show_more_cta)
            .apply {
                // Each click logs a show-more navigation event labelled with the payment category,
                // then appends the next slice.
                onClick {
                    tracker.newEvent(Tracker.EventType.NAVIGATION_CLICK).apply {
                        actionType = Tracker.ActionType.SHOW_MORE
                        label = TrackingFacade.Companion.paymentCategory(modelUtils, sessionManager)

                    }.send()

                    showBills(computeNextBills())
                }
            }

    }

    private fun showBills(billTransactions: List<BillTransaction>) {
        val adapter =
            requireView().findViewById<RecyclerView>(ResourceIds.fragment_bill_transactions_list).adapter as BillsAdapter
        adapter.addItems(billTransactions)
        // shownCount follows the adapter count rather than the slice size, so init can later
        // rebuild the same prefix.
        shownCount = adapter.itemCount
        // Once every bill is in the adapter there is nothing left to load, so the button is
        // removed from the layout.
        if (adapter.itemCount == billList.size) requireView().findViewById<View>(ResourceIds.fragment_bill_transactions_show_more_cta).visibility =
            View.GONE
    }

    private fun computeNextBills(): List<BillTransaction> {
        val fragment_transactions = requireView().findViewById<RecyclerView>(ResourceIds.fragment_bill_transactions_list)

        val adapter = fragment_transactions.adapter as BillsAdapter
        // The adapter count is the start index of the next slice. With 14 bills and 12 loaded,
        // wanted is 18, capped to 14, so bills 12 and 13 are returned.
        val loaded = adapter.itemCount
        // Up to six more bills per page
        var wanted = loaded + 6
        if (wanted > billList.size) {
            wanted = billList.size
        }
        val toShow = billList.subList(loaded, wanted).toList()
        return toShow
    }

    private fun addDivider(mLayoutManager: LinearLayoutManager) {
        // Spaces the items: the first gets a large top margin, later ones a medium one, and every
        // item gets a large left and right inset.
        val divider = object : DividerItemDecoration(context, mLayoutManager.orientation) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                // The base class runs first; top, left and right are then overwritten, leaving
                // only its bottom value.
                super.getItemOffsets(outRect, view, parent, state)
                if (position == 0) {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.margin_large)
                } else {
                    outRect.top = resources.getDimensionPixelSize(R.dimen.margin_medium)
                }
                outRect.left = resources.getDimensionPixelSize(R.dimen.margin_large)
                outRect.right = resources.getDimensionPixelSize(R.dimen.margin_large)

            }
        }
        divider.setDrawable(
            requireContext().getDrawable(R.drawable.divider_transparent)!!
        )
        requireView().findViewById<RecyclerView>(ResourceIds.fragment_bill_transactions_list).addItemDecoration(divider)
    }

    companion object {

        const val LIST = "list"


        /**
         * The bills are wrapped in an ArrayList because Bundle stores parcelable lists only as
         * ArrayList.
         */
        fun newInstance(bills: List<BillTransaction>): BillsListFragment {

            val bundle = Bundle()
            bundle.putParcelableArrayList(LIST, ArrayList(bills))
            val fragment = BillsListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
