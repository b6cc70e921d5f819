/*
 * Lets the user pick a city. The screen builds a list with the located city first, under
 * SideBar.LETTERS[0], followed by the lines of raw oblevel_sdk_cities in file order. The list is
 * shown through CityAdapter with sticky section headers. Touching a SideBar letter scrolls to that
 * letter's first city. A tap stores the city in LocationCityManager, notifies its listeners, then
 * finishes the activity.
 */
package com.oblevel.sdk.news.ui.city

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.ui.city.view.SideBar
import com.oblevel.sdk.news.utils.LocationCityManager
import com.oblevel.sdk.news.utils.setStatusBarFollowNightMode

/**
 * 城市选择页: the cities of res/raw/oblevel_sdk_cities ("letter,name" lines) grouped by initial
 * letter, under the current city ("定"). Choosing one stores it as the selected city, posts it
 * through LocationCityManager and closes.
 */
class ChooseCityActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oblevel_sdk_activity_choose_city)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        // The action bar's own title is hidden below, so the title is shown in toolbar_title
        // instead.
        findViewById<TextView>(R.id.toolbar_title).setText(R.string.oblevel_select_city)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(ChooseCityCloseListener(this))

        val cities = mutableListOf<CityItem>()
        // A blank current city adds no row, so the first section is then the first letter in the
        // file.
        LocationCityManager.getCurrentCity().takeIf { it.isNotBlank() }?.let {
            cities.add(CityItem(it, SideBar.LETTERS[0]))
        }
        // useLines closes the stream once the lines are read.
        resources.openRawResource(R.raw.oblevel_sdk_cities).bufferedReader().useLines { lines ->
            lines.filter { it.contains(',') }.forEach {
                // With limit 2, only the first comma splits the line. "H,杭州" gives letter H and
                // name 杭州, while "X,a,b" keeps "a,b" as the name. Lines without a comma are
                // skipped.
                val (letter, name) = it.split(',', limit = 2)
                // Sections are runs of equal codes, so the file must keep each letter's cities
                // together. A letter split across the file would appear as two sections.
                cities.add(CityItem(name.trim(), letter.trim()))
            }
        }

        val adapter = CityAdapter(cities) {
            // The city is stored before notifying, so listeners can read the new selection.
            LocationCityManager.selectCity = it.name
            LocationCityManager.notifySelectedCity()
            finish()
        }
        val layoutManager = LinearLayoutManager(this)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(StickyHeaderDecoration(this))

        val sideBar: SideBar = findViewById(R.id.side_bar)
        sideBar.setTextView(findViewById(R.id.letter_hint))
        sideBar.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(letter: String) {
                // The adapter returns -1 when no city is filed under the letter, and then the list
                // does not move.
                val position = adapter.getPositionForSection(letter)
                if (position >= 0) {
                    // An offset of 0 puts the section's first city at the top of the list.
                    layoutManager.scrollToPositionWithOffset(position, 0)
                }
            }
        })

        // The status bar follows night mode.
        this.setStatusBarFollowNightMode()
    }
}
