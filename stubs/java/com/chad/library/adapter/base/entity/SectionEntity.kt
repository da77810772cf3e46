// Stand-in for BaseRecyclerViewAdapterHelper 3.x SectionEntity: a list item that is either a section header or a
// plain row; its item type follows isHeader.
package com.chad.library.adapter.base.entity

interface SectionEntity {
    val isHeader: Boolean

    val itemType: Int
        get() = if (isHeader) HEADER_TYPE else NORMAL_TYPE

    companion object {
        const val HEADER_TYPE = -99
        const val NORMAL_TYPE = -100
    }
}
