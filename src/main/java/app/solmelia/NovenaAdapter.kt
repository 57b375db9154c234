/*
 * Supplies a RecyclerView with three rows for one day: a header with the day number, a banner
 * image and that day's description text. getItemViewType maps positions 0, 1 and 2 to codes 2, 3
 * and 1. onCreateViewHolder inflates the row layout for each code, and onBindViewHolder casts the
 * holder back by the same code before filling it. Row layouts and code numbers match those of the
 * mystery rows, and text rows are sized from the saved fontSize preference on each bind.
 */
package app.solmelia

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalvedex.divinemercy.R
import preferences.PreferenceHelper

/**
 * day is zero-based: values 0 to 8 each pick a description string, and the header shows day + 1.
 */
class NovenaAdapter(activity: FragmentActivity, val day: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val context: Context = activity

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Read on every bind, with a default of 18. Text is set one sp larger, so 18 gives 19sp.
        val font_size = PreferenceHelper.getPreferences(context).getInt("fontSize", 18)
        when (holder.itemViewType) {
            1 -> {
                val description_holder = holder as NovenaDescriptionHolder
                description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                // Starts empty and is replaced by the day's string. A day outside 0 to 8 returns
                // before assigning, which leaves the row's current text as it is.
                var text = ""
                when (day) {
                    0 -> text = context.resources.getString(R.string.novena_day1)
                    1 -> text = context.resources.getString(R.string.novena_day2)
                    2 -> text = context.resources.getString(R.string.novena_day3)
                    3 -> text = context.resources.getString(R.string.novena_day4)
                    4 -> text = context.resources.getString(R.string.novena_day5)
                    5 -> text = context.resources.getString(R.string.novena_day6)
                    6 -> text = context.resources.getString(R.string.novena_day7)
                    7 -> text = context.resources.getString(R.string.novena_day8)
                    8 -> text = context.resources.getString(R.string.novena_day9)
                    else -> return
                }
                description_holder.textView.text = text
            }
            2 -> {
                val header_holder = holder as NovenaHeaderHolder
                header_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                // Converts the zero-based day for display, e.g. day 0 gives "Day : 1 of 9".
                header_holder.textView.text = "Day : " + (day + 1) + " of 9"
            }
            3 -> {
                val image_holder = holder as NovenaImageHolder
                // The image row shows the same drawable for every day.
                image_holder.imageView.setImageResource(R.drawable.banner_novena2)
            }
            4 -> {
                val bead_holder = holder as NovenaBeadHolder
                // setOnClickListener replaces any listener left on a recycled button, and each
                // bind passes this adapter to a new listener.
                bead_holder.button.setOnClickListener(NovenaBeadClickListener(this))
            }
        }
    }

    override fun getItemCount(): Int {
        // Fixed at three rows (header, image, description) regardless of day.
        return 3
    }

    // View types: 0 title, 1 description, 2 header, 3 image, 4 bead counter
    override fun getItemViewType(position: Int): Int {
        // The parameter is shadowed and rewritten into a view-type code. Position 0 gives header
        // code 2, position 1 gives image code 3, and every later position gives description code
        // 1.
        var position = position
        if (position == 0) {
            position = 2
        } else if (position == 1) {
            position = 3
        } else {
            position = 1
        }
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Rows are inflated unattached because RecyclerView attaches them. Any code not listed,
        // including 4, gets the bead-counter layout.
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_title, parent, false)
                holder = NovenaTitleHolder(view)
            }
            1 -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_description, parent, false)
                holder = NovenaDescriptionHolder(v1)
            }
            2 -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_header, parent, false)
                holder = NovenaHeaderHolder(v2)
            }
            3 -> {
                val v3 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_image, parent, false)
                holder = NovenaImageHolder(v3)
            }
            else -> {
                val v0 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_bead_counter, parent, false)
                holder = NovenaBeadHolder(v0)
            }
        }
        return holder
    }

    class NovenaTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<View>(R.id.txtTitle) as TextView
        }
    }

    /**
     * Looks up the description TextView once so each bind only sets its size and text.
     */
    class NovenaDescriptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.txtDescription) as TextView
        }
    }

    class NovenaHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.txtTitle) as TextView
        }
    }

    class NovenaImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById<View>(R.id.img) as ImageView
        }
    }

    class NovenaBeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val button: Button

        init {
            button = itemView.findViewById<View>(R.id.btnBead) as Button
        }
    }
}
