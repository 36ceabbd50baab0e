package com.jalnono.components.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnono.components.R
import com.jalnono.components.items.DetailItem
import com.jalnono.components.utils.DimensionConverter
import java.util.TreeMap

/**
 * A [RecyclerView.Adapter] class that handles a set of [DetailItem]s
 */
class DetailButtonsAdapter(items: TreeMap<Int, DetailItem>, mColor: Int, context: Context) :
    RecyclerView.Adapter<DetailButtonsAdapter.ViewHolder>() {
    private var alItems: ArrayList<DetailItem>? = null
    private var mainColor: Int
    private var context: Context

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView
        val textView: TextView

        init {
            imageView = view.findViewById(R.id.detail_item_custombuttondetail)
            textView = view.findViewById(R.id.detail_item_button_text)
        }
    }
    //getters
    /**
     * Đưa ra một đối tượng [DetailItem] dựa
     * trên vị trí trong tập dữ liệu.
     * @param pos Vị trí của mục trong tập dữ liệu đã cho.
     * @return Một đối tượng [DetailItem].
     */
    fun getItem(pos: Int): DetailItem? {
        return alItems!![pos]
    }

    override fun getItemCount(): Int {
        return alItems!!.size
    }

    /**
     * Cập nhật danh sách bên trong [ArrayList]
     * @param list
     */
    fun refreshlist(list: TreeMap<Int, DetailItem>) {
        if (list.size != 0) {
            alItems!!.clear()
            // An empty map leaves the current items in place. A non-empty one replaces them in
            // ascending key order.
            alItems = ArrayList<DetailItem>(list.values)
            notifyDataSetChanged()
        }
    }

    /**
     * Replaces the current items with the values of the given map.
     * @param newItems
     */
    fun setItemList(newItems: HashMap<String, DetailItem>) {
        // Order follows HashMap iteration, so it need not match the ascending key order of the
        // TreeMap paths.
        alItems = ArrayList<DetailItem>(newItems.values)
    }

    /** Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Creates a new view
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_detail, parent, false)
        return ViewHolder(view)
    }

    // Replaces the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Get one Button item at this position
        val item = alItems!![position]
        val mDimensionConverter = DimensionConverter()
        // Replace the contents of the view with that element
        holder.imageView.id = item.id
        holder.imageView.setImageResource(item.buttonResource)
        // SRC_IN keeps only the image's alpha shape and fills it with mainColor, so every icon
        // shows in the single theme color.
        holder.imageView.setColorFilter(
            PorterDuffColorFilter(
                mainColor,
                PorterDuff.Mode.SRC_IN
            )
        )
        holder.imageView.layoutParams.width =
            mDimensionConverter.dpToPx(context, 40) //buttonDetail image with size 40
        holder.imageView.layoutParams.height = mDimensionConverter.dpToPx(context, 40)
        holder.textView.setTextColor(ColorStateList.valueOf(mainColor))
        holder.textView.text = item.buttonText
    }

    init {
        this.context = context
        mainColor = mColor
        // TreeMap values come out by ascending key, so key 1 is shown before key 2 whatever the
        // insertion order.
        alItems = ArrayList<DetailItem>(items.values)
    }
}
