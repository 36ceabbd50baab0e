package com.jalnono.components.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ToggleButton
import com.jalnono.components.R
import com.jalnono.components.utils.DimensionConverter
import com.jalnono.components.utils.InputTextElementsVisibility
import com.jalnono.components.utils.InputTextState
import com.google.android.material.textfield.TextInputLayout

/**InputTextLegacy es la clase implementadora de un campo de entrada de texto. Esta hereda
 * de un TextInputLayout que inicializa un boton toggle para mostrar o quitar el texto escrito, un
 * campo de entrada de texto y un textinputlayout para envolver el texto de entrada y crear sombras en definido.
 */
class InputTextLegacy @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextInputLayout(context, attrs, defStyleAttr) {
    private val edit_text: EditText
    private val text_layout: TextInputLayout
    private val showButton: ToggleButton
    private var primaryColor = "#0082AF"
    private var hasVisibilityOn = false
    private var hasHint = false
    private var currentItemState = InputTextState.NONE
    private val dm = DimensionConverter()
    private val defaultTextColors: ColorStateList

    init {
        // We get a reference to the EditText layout
        val inflater = LayoutInflater.from(context)
        // Inflated with attachToRoot true, so the children join this layout and the lookups below
        // search it.
        val view =
            inflater.inflate(R.layout.custom_text_field, this, true)
        edit_text = view.findViewById<View>(R.id.text_space) as EditText
        defaultTextColors = edit_text.textColors
        text_layout = view.findViewById<View>(R.id.text_layout) as TextInputLayout
        text_layout.setHintTextAppearance(R.style.FloatingHintStyle)
        showButton = view.findViewById(R.id.toggle_pass)
        // Text field height and text size
        edit_text!!.height = dm.dpToPx(context, 50)
        edit_text!!.textSize = 16f
        setColorsByState()
        setTypeText()
        // ERROR is sticky: focus changes never leave it, and only setItemState does. In any other
        // state, gaining focus gives FOCUS and losing it gives NONE.
        edit_text.setOnFocusChangeListener { view, hasFocus ->
            if (currentItemState == InputTextState.ERROR) {
                //nothing happens here
            } else {
                if (hasFocus) {
                    currentItemState = InputTextState.FOCUS
                    setColorsByState()
                } else {
                    currentItemState = InputTextState.NONE
                    setColorsByState()
                }
            }
        }
        // Starts with 8 dp on every side, matching no toggle and no hint.
        calculatePadding(InputTextElementsVisibility.VISIBILITY_OFF_HINT_OFF)
    }

    /**
     * Right padding grows to 50 dp to leave room for the toggle, and top padding to 20 dp to leave
     * room for the floating hint. Every other side stays at 8 dp.
     */
    private fun calculatePadding(whatToShow: InputTextElementsVisibility) {
        when (whatToShow) {
            InputTextElementsVisibility.VISIBILITY_ON_HINT_ON -> {
                val left = dm.dpToPx(context, 8)
                val top = dm.dpToPx(context, 20)
                val right = dm.dpToPx(context, 50)
                val bottom = dm.dpToPx(context, 8)
                edit_text!!.setPadding(left, top, right, bottom)
            }
            InputTextElementsVisibility.VISIBILITY_ON_HINT_OFF -> {
                val left1 = dm.dpToPx(context, 8)
                val top1 = dm.dpToPx(context, 8)
                val right1 = dm.dpToPx(context, 50)
                val bottom1 = dm.dpToPx(context, 8)
                edit_text!!.setPadding(left1, top1, right1, bottom1)
            }
            InputTextElementsVisibility.VISIBILITY_OFF_HINT_ON -> {
                val left2 = dm.dpToPx(context, 8)
                val top2 = dm.dpToPx(context, 20)
                val right2 = dm.dpToPx(context, 8)
                val bottom2 = dm.dpToPx(context, 8)
                edit_text!!.setPadding(left2, top2, right2, bottom2)
            }
            InputTextElementsVisibility.VISIBILITY_OFF_HINT_OFF -> {
                val left3 = dm.dpToPx(context, 8)
                val top3 = dm.dpToPx(context, 8)
                val right3 = dm.dpToPx(context, 8)
                val bottom3 = dm.dpToPx(context, 8)
                edit_text!!.setPadding(left3, top3, right3, bottom3)
            }
            else -> {
            }
        }
    }

    /**. Genera un [Drawable]]con los atributos necesarios.
     * @param borderColor [String] con clase de color hexadecimal (SP: # 8a0000), usado para pintar los bordes del cuadro de texto
     * @param background [String] con clase de color hexadecimal (SP: # 8a0000), usado para pintar el área del cuadro de texto
     */
    private fun getCustomBorder(borderColor: String, background: String): GradientDrawable {
        // initialize a new GradientDrawable instance
        val drawable = GradientDrawable()
        // specify the stroke line width and color
        drawable.setStroke(3, Color.parseColor(borderColor))
        // Color.parseColor throws for an unknown string, and callers catch that to retry with
        // fallback colors. The stroke width of 3 and the corner radius of 4 are raw pixels, not
        // dp.
        drawable.setColor(Color.parseColor(background)) // Set the background color
        drawable.cornerRadius = 4.0f
        // return the drawable
        return drawable
    }

    private fun setColorsByState() {
        when (currentItemState) {
            InputTextState.DISABLED -> {
                // Resource 0 removes the shadow background of the outer layout.
                text_layout.setBackgroundResource(0)
                edit_text.isFocusable = false
                edit_text.isEnabled = false
                text_layout.setDefaultHintTextColor(
                    ColorStateList.valueOf(
                        Color.parseColor("#9C9C9C")
                    )
                )
                setToggleColor("#9C9C9C")
                edit_text.setTextColor(Color.parseColor("#9C9C9C"))
                setColors("#9C9C9C", "#ffffff")
            }
            InputTextState.ERROR -> {
                setColors("#AC3B23", "#ffffff")
                text_layout.setDefaultHintTextColor(ColorStateList.valueOf(Color.parseColor("#AC3B23")))
                edit_text!!.setHintTextColor(Color.parseColor("#AC3B23"))
                setShadowColor("#F7EBE9")
            }
            InputTextState.FOCUS -> {
                enableField()
                setColors(primaryColor, "#ffffff")
                setShadowColor("#E6F3F7")
            }
            // NONE drops the outer shadow, leaving only the grey border on the field.
            InputTextState.NONE -> {
                enableField()
                setColors("#808080", "#ffffff")
                text_layout.setBackgroundResource(0)
            }
            else -> {}
        }
    }

    private fun enableField() {
        if (!edit_text.isEnabled) {
            edit_text.isEnabled = true
            edit_text.isFocusable = true
            edit_text.isFocusableInTouchMode = true
            edit_text.setTextColor(defaultTextColors)
        }
    }

    //setters
    /**
     * Clears the text currently on the item.
     */
    fun clearTextField() {
        edit_text!!.setText("")
    }

    val text: String
        get() = edit_text!!.text.toString()
    val textField: EditText
        get() = edit_text
    val toggleButton: ToggleButton
        get() = showButton

    /**
     * Establezca el contorno y el color de fondo para el contorno del cuadro de texto.
     * @param borderColor [String] con clase de color hexadecimal (SP: # 8a0000), usado para pintar los bordes del cuadro de texto
     * @param backgroundColor [String] con clase de color hexadecimal (SP: # 8a0000), usado para pintar el área del cuadro de texto
     */
    fun setColors(borderColor: String, backgroundColor: String) {
        try {
            edit_text!!.background = getCustomBorder(borderColor, backgroundColor)
        } catch (e: Exception) {
            // The fallback uses primaryColor, so primaryColor must itself be a parseable color or
            // this branch throws too.
            edit_text!!.background = getCustomBorder(primaryColor, "#ffffff")
        }
    }

    /**
     * Establezca una sugerencia personalizada, anula el parámetro setHint
     * @param hint [String] con el texto para mostrar
     */
    fun setCustomHint(hint: String) {
        text_layout!!.hint = hint
        // hasHint is remembered so later showToggleButton calls can pick the padding with the 20
        // dp top.
        hasHint = true
        if (hasVisibilityOn) calculatePadding(InputTextElementsVisibility.VISIBILITY_ON_HINT_ON) else calculatePadding(
            InputTextElementsVisibility.VISIBILITY_OFF_HINT_ON
        )
    }

    /**Sets the color selected and used for this item [InputTextState.FOCUS]
     * @param color [String] con clase de color hexadecimal (SP: # 8a0000), que indica el color
     * */
    fun setItemPrimaryColor(color: String) {
        // Stored only; it shows the next time the state turns to FOCUS.
        primaryColor = color
    }

    /**Sets the current item state, so it can be interact and also updates the item's visual state
     * @param s An [InputTextState] indicating the current state for the item.
     */
    fun setItemState(s: InputTextState) {
        // Any state is accepted here, including leaving ERROR, which focus changes cannot do.
        currentItemState = s
        setColorsByState()
    }

    /**
     * Establezca el color de sombra para el área de texto, complete el fondo y el contorno
     * @param shadowcolor [String] con clase de color hexadecimal (SP: # 8a0000), usado para sombrear el campo de texto
     */
    fun setShadowColor(shadowcolor: String) {
        try {
            // Border and fill share one color, so the outer layout shows as a flat tinted block
            // around the field.
            text_layout!!.background = getCustomBorder(shadowcolor, shadowcolor)
        } catch (e: Exception) {
            text_layout!!.background = getCustomBorder("#808080", "#808080")
        }
    }

    /**
     * Setea un color por un color definido para d Toggle.
     * @param color [String] con clase de color hexadecimal (SP: # 8a0000), usado para pintar el toggle
     */
    fun setToggleColor(color: String) {
        // Throws for an unparseable color, since nothing here catches it.
        showButton!!.backgroundTintList = ColorStateList.valueOf(Color.parseColor(color))
    }

    /**
     * Establezca el tipo del área de texto a contraseña
     */
    fun setTypePassword() {
        edit_text.inputType = (InputType.TYPE_CLASS_TEXT
                or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        // Moves the cursor to the end after the input type changes.
        edit_text!!.setSelection(edit_text.length())
    }

    /**
     * Establezca el tipo del área de texto a texto (por defecto)
     */
    fun setTypeText() {
        edit_text.inputType = InputType.TYPE_CLASS_TEXT
        edit_text!!.setSelection(edit_text.length())
    }

    /**
     * Muestra u oculta el botón toggle
     * @param show indica si el botón toggle se muestra
     */
    fun showToggleButton(show: Boolean) {
        if (show) {
            hasVisibilityOn = true
            showButton!!.visibility = View.VISIBLE
            if (hasHint) calculatePadding(InputTextElementsVisibility.VISIBILITY_ON_HINT_ON) else calculatePadding(
                InputTextElementsVisibility.VISIBILITY_ON_HINT_OFF
            )
        } else {
            hasVisibilityOn = false
            showButton!!.visibility = View.GONE
            if (hasHint) calculatePadding(InputTextElementsVisibility.VISIBILITY_OFF_HINT_ON) else calculatePadding(
                InputTextElementsVisibility.VISIBILITY_OFF_HINT_OFF
            )
        }
    }

    /** Alterna entre texto y tipo de contraseña
     * @param checked Contiene el estado del botón toggle
     */
    fun swapTextType(checked: Boolean) {
        // A checked toggle shows the text in plain form; unchecked masks it as a password.
        if (checked) setTypeText() else setTypePassword()
    }
}
