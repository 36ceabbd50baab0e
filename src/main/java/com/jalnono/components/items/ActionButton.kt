package com.jalnono.components.items

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import com.jalnono.components.R
import com.jalnono.components.utils.DimensionConverter

/**
 * A [AppCompatButton] that extends it's functionality to applying color tints easily.
 * Un [AppCompatButton] que extiende su funcionalidad a la aplicación de tintes de color fácilmente.
 *
 * PAUTA
 * altura: 40 dp
 * tamaño de fuente: 16 sp
 */
class ActionButton : AppCompatButton {
    private var textColor = "#ffffff"
    private var backgroundColor = "#000000"
    private val dimensionConverter = DimensionConverter()

    /**
     * Only this constructor and the five-argument one run setUp. The three-argument one on its own
     * leaves the button unstyled.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        setUp(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        textColor: String,
        backgroundColor: String
    ) : this(context, attrs, defStyleAttr) {
        // Fields are set before setUp so the given colors are used, but a buttonColor attribute
        // declared in XML still overrides backgroundColor.
        this.textColor = textColor
        this.backgroundColor = backgroundColor
        setUp(attrs)
    }

    /**
     * Handles the get the attributes necessary for the button customization.
     * Gestiona la obtención de los atributos necesarios para la personalización de los botones.
     * @param attributeset declared attributes
     * @param defaultColor default color if no color is declared
     * @return the background color as a hexadecimal string
     */
    private fun obtainBackgroundColorFromAttributes(
        attributeset: AttributeSet?,
        defaultColor: String
    ): String {
        val array = context.obtainStyledAttributes(
            attributeset,
            R.styleable.ActionButton
        )
        try {
            // getInt returns an ARGB int, and toHexString writes it without a prefix. For example,
            // 0xFF8A0000 becomes "#ff8a0000", an #AARRGGBB form that Color.parseColor accepts.
            return "#" + Integer.toHexString(
                array.getInt(
                    R.styleable.ActionButton_buttonColor,
                    Color.parseColor(defaultColor)
                )
            )
        } finally {
            // Recycled in finally, so the TypedArray is released even if parsing the default color
            // throws.
            array.recycle()
        }
    }

    /**
     * Handles the set up of the button.
     * Gestiona la configuración del botón.
     * @param attrs declared attributes
     */
    private fun setUp(attrs: AttributeSet?) {
        // The attribute color wins; the field serves only as the fallback when no buttonColor is
        // declared.
        setButtonColor(obtainBackgroundColorFromAttributes(attrs, backgroundColor))
        setButtonTextColor(textColor)
        height = dimensionConverter.dpToPx(context, 40)
        textSize = 16f
        val left = dimensionConverter.dpToPx(context, 8)
        val top = dimensionConverter.dpToPx(context, 8)
        val right = dimensionConverter.dpToPx(context, 8)
        val bottom = dimensionConverter.dpToPx(context, 8)
        setPadding(left, top, right, bottom)
        gravity = Gravity.CENTER
    }

    //getters
    val buttonCurrentColor: String
        get() = backgroundColor

    //Setters
    /**
     * This button will change it's current background color for any other color in hex format
     * Este boton cambiara su color actual de fondo por el color hexadecimal
     * @param color A color in a String hexadecimal string format (Ej: #8a0000) | Un color en un formato de string hexadecimal (EJ: #8a0000)
     */
    fun setButtonColor(color: String) {
        try {
            // The drawable is assigned before parsing, so the catch branch always has a background
            // to tint.
            background = AppCompatResources.getDrawable(
                context,
                R.drawable.button_background
            )
            background.setTint(Color.parseColor(color))
            // backgroundColor changes only after the color parsed, so buttonCurrentColor never
            // reports a string that failed.
            backgroundColor = color
        } catch (e: Exception) {
            background.setTint(Color.BLACK)
            backgroundColor = "#000000"
        }
    }

    /**
     * This button will change the text for any desired string set
     * Este boton cambiara el texto por el texto que deseado
     * @param text A string that has the text for the new button | un string con el texto que tendra el  nuevo boton
     */
    fun setButtonText(text: String) {
        setText(text)
    }

    /**
     * This button will change it's current text color for any other color in hex format
     * Este boton cambiara el color del texto por el color hexadecimal deceado
     * @param color A color in a String hexadecimal string format (Ej: #8a0000) | Un color en un formato de string hexadecimal (EJ: #8a0000)
     */
    fun setButtonTextColor(color: String) {
        try {
            setTextColor(Color.parseColor(color))
            textColor = color
        } catch (e: Exception) {
            // Unparseable strings fall back to white, and textColor is reset to match.
            setTextColor(Color.WHITE)
            textColor = "#ffffff"
        }
    }
}
