/*
 * Rows are plain one-line text views. Binding fills the text and rewires the tap each time, so a
 * recycled row always starts the tema it now shows.
 */
package com.draranex.ccna.presentation.view.main

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draranex.ccna.domain.model.Tema

/**
 * The temas list of the main screen: a row shows a tema and starts its test.
 */
class MainTemesAdapter(val activity: MainActivity, val temes: List<Tema>) :
        RecyclerView.Adapter<MainTemesAdapter.ViewHolder>() {

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The root of simple_list_item_1 is a single TextView, which is why the cast below holds.
         */
        val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tema = temes[position]
        // For example, position 3 and name Routing give "3. Routing".
        holder.textView.text = "${tema.position}. ${tema.tema_name}"
        holder.textView.setOnClickListener { activity.startTest(tema.tema_id.toInt()) }
    }

    override fun getItemCount(): Int {
        return temes.size
    }
}
