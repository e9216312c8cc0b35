package com.zalnezo.esar.ui.widgets.sheets.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalnezo.esar.databinding.WidgetBottomSheetListBinding

/**
 * Bottom sheet that lists strings; tapping one reports it (with its position) to the
 * listener given in [bottomSheetFullFunction] and closes the sheet.
 */
class BottomSheetListWidget : BottomSheetDialogFragment() {

    private lateinit var binding: WidgetBottomSheetListBinding
    private var list: List<String> = emptyList()
    private var itemClickListener: ((String, Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the listener is gone, so there is nothing to report to.
        if (itemClickListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WidgetBottomSheetListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.adapter = SheetListAdapter(list, OnSheetItemClickListener { item, position ->
            itemClickListener?.invoke(item, position)
            dismiss()
        })
    }

    override fun onStart() {
        super.onStart()
        // Show the whole list at once
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    companion object {
        private const val TAG = "BottomSheetListWidget"

        @JvmStatic
        fun bottomSheetFullFunction(
            list: List<String>,
            itemClickListener: (String, Int) -> Unit,
            fragmentManager: FragmentManager
        ) {
            val sheet = BottomSheetListWidget()
            sheet.list = list
            sheet.itemClickListener = itemClickListener
            sheet.show(fragmentManager, TAG)
        }
    }
}
