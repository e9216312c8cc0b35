package com.zalnezo.esar.ui.widgets.sheets.list

class OnSheetItemClickListener(val itemClickListener: (item: String, position: Int) -> Unit) {
    fun onItemClick(model: String, position: Int) = itemClickListener(model, position)
}
