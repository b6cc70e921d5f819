package com.oblevel.sdk.news.ui.city

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R

/**
 * The city list of ChooseCityActivity, grouped by CityItem.code (the SideBar letter a city is
 * filed under, "定" for the located city). A row starts a section when its code differs from the
 * row above; StickyHeaderDecoration draws the section titles.
 */
class CityAdapter(
    private val items: List<CityItem>,
    private val onCityClick: (CityItem) -> Unit
) : RecyclerView.Adapter<CityAdapter.CityViewHolder>() {

    fun isSectionHeader(position: Int): Boolean =
        position in items.indices && (position == 0 || items[position].code != items[position - 1].code)

    fun getSectionTitle(position: Int): String = items.getOrNull(position)?.code ?: ""

    /** The first row filed under the letter, or -1. */
    fun getPositionForSection(letter: String): Int = items.indexOfFirst { it.code == letter }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityViewHolder = CityViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.oblevel_sdk_city_item, parent, false)
    )

    override fun onBindViewHolder(holder: CityViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.name
        holder.itemView.setOnClickListener { onCityClick(item) }
    }

    class CityViewHolder(itemView: android.view.View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.city_name)
    }
}
