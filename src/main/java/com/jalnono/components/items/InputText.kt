/*
 * A text field is built by inflating a label, an EditText and a toggle button into this
 * ConstraintLayout, with the label floating above the input while it holds text. Focus changes set
 * the state property, whose setter repaints the background through updateAppearance. The toggle
 * switches the EditText between masked password and plain text input types. The companion's data
 * binding adapters expose two-way "text" and "state" attributes. The text adapter notifies
 * bindings after each edit.
 */
package com.jalnono.components.items

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.jalnono.components.R
import com.jalnono.components.utils.InputTextState
import com.jalnono.components.utils.InputTextTypes

class InputText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Backing field. Writes through state also repaint, so assign state rather than this field.
     */
    private var _state = InputTextState.NONE
    var state
        get() = _state
        set(value) {
            this._state = value
            updateAppearance()
        }

    /**
     * Inflating with attachToRoot true returns the root, so view is this layout, and background
     * changes apply to the whole component.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.input_text, this, true)
    private val labelText: TextView = view.findViewById(R.id.labelText)
    private val inputText: EditText = view.findViewById(R.id.inputText)
    private val trailingButton: ToggleButton = view.findViewById(R.id.trailingButton)

    var text: String
        get() = inputText.text.toString()
        set(value) {
            inputText.setText(value)
        }

    init {
        // A top-left pivot makes the 0.8 scale in expand shrink the label toward its top-left
        // corner instead of its centre.
        labelText.pivotX = 0F
        labelText.pivotY = 0F
        // This self-assignment runs the setter, so the NONE background is applied before any state
        // change.
        state = _state

        // The TypedArray must be recycled after reading the label attribute.
        context.obtainStyledAttributes(attrs, R.styleable.InputText).apply {
            labelText.text = getString(R.styleable.InputText_labelText)
            recycle()
        }

        // Gaining focus gives FOCUS and losing it gives NONE, so either change replaces an ERROR
        // state.
        inputText.setOnFocusChangeListener { view, hasFocus ->
            state = if (hasFocus) InputTextState.FOCUS else InputTextState.NONE
            trailingButton.isSelected = hasFocus
        }
        trailingButton.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                // Checked masks the text. Unchecked shows it as plain text.
                inputText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                inputText.inputType = InputType.TYPE_CLASS_TEXT
            }
            // Moves the cursor to the end after the input type changes.
            inputText.setSelection(inputText.text.length)
        }
        // Floats the label above the input while it holds text, and drops it back when emptied
        inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                val nonEmpty = charSequence.toString().isNotEmpty()
                // Zero translation of the input is taken to mean the label sits in its collapsed
                // position.
                val stateCollapsed = inputText.translationY == 0f
                when {
                    // For example, typing the first character into an empty field expands, and
                    // deleting the last one collapses. Further edits match neither branch.
                    nonEmpty && stateCollapsed -> expand()
                    !nonEmpty && !stateCollapsed -> collapse()
                }
            }
        })
    }

    private fun collapse() {
        inputText.animate()
            .translationY(0f)
            .start()
        labelText.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .translationY(-0f)
            .start()
    }

    /**
     * Moves the input down 30 pixels and shrinks the label to 0.8, shifting it 5 right and 15 up.
     */
    private fun expand() {
        inputText.animate()
            .translationY(30f)
            .start()
        labelText.animate()
            .scaleX(0.8f)
            .scaleY(0.8f)
            .translationX(5f)
            .translationY(-15f)
            .start()
    }

    private fun updateAppearance() {
        // NONE and any other state fall back to the plain background.
        val background = when (state) {
            InputTextState.FOCUS -> R.drawable.input_text_background_focus
            InputTextState.ERROR -> R.drawable.input_text_background_error

            else -> R.drawable.input_text_background_none
        }
        view.setBackgroundResource(background)
    }

    fun setItemInputType(type: InputTextTypes) {
        when (type) {
            InputTextTypes.PASSWORD -> {
                // Checking the toggle triggers its listener, which applies the password input
                // type. If it is already checked, nothing changes.
                trailingButton.isChecked = true
            }
            InputTextTypes.NUMERIC -> {
                inputText.inputType = InputType.TYPE_CLASS_NUMBER
            }
            InputTextTypes.PLAINTEXT -> {
                inputText.inputType = InputType.TYPE_CLASS_TEXT
            }
            else -> {

            }
        }
    }

    fun setItemText(text: String?) {
        inputText.setText(text)
    }

    fun setMaxCharacters(maxChars: Int) {
        // Replaces every existing filter with this single length limit.
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxChars)
        inputText.filters = filterArray
    }

    fun showToggleButton(show: Boolean) {
        if (show) {
            trailingButton.visibility = View.VISIBLE
        } else {
            trailingButton.visibility = View.GONE
            // Hiding the toggle also resets the field to plain text, so a masked field becomes
            // readable.
            inputText.inputType = InputType.TYPE_CLASS_TEXT
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("stateAttrChanged")
        fun setStateAttrChanged(item: InputText, listener: androidx.databinding.InverseBindingListener) {
        }

        @JvmStatic
        @BindingAdapter("state")
        fun setState(item: InputText, state: InputTextState) {
            item.state = state
        }

        @JvmStatic
        @InverseBindingAdapter(attribute = "state")
        fun getState(item: InputText): InputTextState {
            return item.state
        }

        @JvmStatic
        @BindingAdapter("textAttrChanged")
        fun setTextAttrChanged(item: InputText, listener: androidx.databinding.InverseBindingListener) {
            // Each call adds another watcher. afterTextChanged tells the binding to read the value
            // back through getText.
            item.inputText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    listener.onChange()
                }
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        @JvmStatic
        @BindingAdapter("text")
        fun setText(item: InputText, text: String?) {
            // Skipping equal text stops setText from firing the watcher and feeding the same value
            // back through the inverse binding. Null leaves the current text in place.
            if (text != null && text != item.text) {
                item.text = text
            }
        }

        @JvmStatic
        @InverseBindingAdapter(attribute = "text")
        fun getText(item: InputText): String? {
            // Reads the EditText's contents, which are never null here despite the nullable return
            // type.
            return item.text
        }
    }
}
