/*
 * Inflates a layout holding a text view and an accent image into this RelativeLayout, then fills
 * both from the accentColor and noResultsText XML attributes, falling back to dark gray and empty
 * text. The companion object exposes data binding adapters that apply the same two attributes
 * straight to an ImageView or TextView.
 */
package com.jalnono.components.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import com.jalnono.components.R

class NoResultsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): RelativeLayout(context, attrs, defStyleAttr) {

    private var text: String = ""
    private var color = Color.DKGRAY

    /**
     * Inflating with attachToRoot true puts the layout inside this view, and it must come before
     * the init block so the two findViewById lookups and setUp find real children.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.no_results_layout, this, true)
    private var noResultText: TextView = view.findViewById(R.id.textView)
    private var noResultAccentColor: ImageView = view.findViewById(R.id.no_results_accent)

    init {
        context.obtainStyledAttributes(attrs, R.styleable.NoResultsView)

        try {
            setUp(attrs)
        } catch (e: Exception) {
        }
    }

    /**
     * The fallback is the color field, so an XML tag without accentColor gets Color.DKGRAY;
     * recycling in finally returns the typed array even if the read throws.
     */
    private fun obtainAccentColorFromAttrs(attrs: AttributeSet?, fallback: Int): Int {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NoResultsView)
        return try {
            attributes.getInt(R.styleable.NoResultsView_accentColor, fallback)
        } finally {
            attributes.recycle()
        }
    }

    /**
     * A missing attribute makes getString return null, which falls back to the empty text field.
     */
    private fun obtainTextFromAttrs(attrs: AttributeSet?, fallback: String): String {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.NoResultsView)
        return try {
            attributes.getString(R.styleable.NoResultsView_noResultsText) ?: fallback
        } finally {
            attributes.recycle()
        }
    }

    private fun setUp(attrs:  AttributeSet?){
        setColor(obtainAccentColorFromAttrs(attrs, color))
        setText(obtainTextFromAttrs(attrs, text))
    }

    /**
     * Only tints the accent image through setColorFilter; the color field keeps its initial value.
     */
    fun setColor(color: Int){
        noResultAccentColor.setColorFilter(color)
    }

    fun setText(text: String){
        noResultText.text =  text
    }

    companion object {
        @BindingAdapter("accentColor")
        @JvmStatic fun setColor(view: ImageView, color: Int){
            view.setColorFilter(color)
        }
        /**
         * Reports Color.DKGRAY for any view, whatever tint it carries.
         */
        @InverseBindingAdapter(attribute = "accentColor")

        @JvmStatic fun getColor(view: ImageView): Int {
            return Color.DKGRAY
        }

        @BindingAdapter("noResultsText")
        @JvmStatic fun setText(view: TextView, text: String?){
            // Skips the write when the text equals what is shown, and a null value leaves the
            // current text in place.
            if(text == view.text ) return
            if(text != null) view.text = text
        }

        @InverseBindingAdapter(attribute = "noResultsText")
        @JvmStatic fun getColor(view: TextView): String {
            return ""
        }
    }
}
