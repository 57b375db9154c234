/*
 * Supplies a RecyclerView with the rows for one numbered set. Set 0 gives a title followed by four
 * descriptions, and every other set gives a header, an image banner, description rows and a bead
 * button. getItemViewType turns each position into one of five view-type codes, onCreateViewHolder
 * inflates the matching row layout into a holder, and onBindViewHolder fills that holder using the
 * same code plus the position and set. All three methods must agree on the codes, because the bind
 * step casts the holder to the class that onCreateViewHolder chose for that code. Text rows read
 * the saved font size on every bind.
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
 * set is fixed for the adapter's life and decides both the row count and the row layout. Values 0
 * and 5 have their own branches, and every other value shares the general branch.
 */
class MysteryAdapter(activity: FragmentActivity, val set: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept as a Context so binding can read the font-size preference and string resources.
     */
    val context: Context = activity

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        // Read on every bind, so a changed fontSize shows on rows bound afterwards. It falls back
        // to 18 when unset, and each text row is drawn one sp larger, so 18 gives 19sp.
        val font_size = PreferenceHelper.getPreferences(context).getInt("fontSize", 18)
        when (holder.itemViewType) {
            0 -> {
                // The cast holds because onCreateViewHolder builds a MysteryTitleHolder for code
                // 0, and only position 0 of set 0 maps to that code.
                val title_holder = holder as MysteryTitleHolder
                if (set == 0) {
                    if (i == 0) {
                        title_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                        title_holder.textView.text = context.resources.getString(R.string.title1_intro)
                    }
                }
            }
            1 -> {
                // Code 1 covers positions 1 to 4 of set 0, and positions 2, 4 and 5 of the other
                // sets, so each set branch picks the text by position.
                val description_holder = holder as MysteryDescriptionHolder
                if (set == 0) {
                    when (i) {
                        1 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.txt_name_of)
                        }
                        2 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.desc2_intro)
                        }
                        3 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.desc3_intro)
                        }
                        4 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.desc4_intro)
                        }
                    }
                } else if (set == 5) {
                    when (i) {
                        2 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.desc_decade)
                        }
                        4 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            // The repeat count is appended after a line break and two tabs, so it
                            // lies outside the string resource itself.
                            description_holder.textView.text = context.resources.getString(R.string.desc_decade_repeating) + "\n\t\t(10 Times)"
                        }
                        5 -> {
                            description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                            description_holder.textView.text = context.resources.getString(R.string.desc_decade_ending) + "\n\t\t(3 Times)"
                        }
                    }
                } else {
                    // Any set other than 0 and 5 has five rows, so only positions 2 and 4 are
                    // description rows here.
                    if (i == 2) {
                        description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                        description_holder.textView.text = context.resources.getString(R.string.desc_decade)
                    } else if (i == 4) {
                        description_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                        description_holder.textView.text = context.resources.getString(R.string.desc_decade_repeating) + "\n\t\t(10 Times)"
                    }
                }
            }
            2 -> {
                val header_holder = holder as MysteryHeaderHolder
                header_holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (font_size + 1).toFloat())
                // Shows the set number against a fixed total, e.g. set 3 gives "Set : 3/5".
                header_holder.textView.text = "Set : " + set + "/5"
            }
            3 -> {
                val image_holder = holder as MysteryImageHolder
                // Every image row shows the same drawable, whatever the set.
                image_holder.imageView.setImageResource(R.drawable.banner_drawer_mercy)
            }
            4 -> {
                val bead_holder = holder as MysteryBeadHolder
                // A new listener that holds this adapter is attached on each bind. It replaces any
                // listener left from an earlier use of the recycled button.
                bead_holder.button.setOnClickListener(MysteryBeadClickListener(this))
            }
        }
    }

    override fun getItemCount(): Int {
        // Set 0 and the general case both give 5 rows. Set 5 adds the sixth position, which
        // carries the ending text.
        return if (set == 0) 5 else if (set == 5) 6 else 5
    }

    // View types: 0 title, 1 description, 2 header, 3 image, 4 bead counter
    override fun getItemViewType(position: Int): Int {
        // The parameter is shadowed by a var and rewritten into a view-type code, not a position.
        // For set 0, position 0 is the title and the rest are descriptions. For other sets, 0 is
        // the header, 1 the image, 2 a description, 3 the bead and 4 onward descriptions, so
        // position 5 of set 5 gives code 1.
        var position = position
        if (set == 0) {
            if (position == 0) {
                position = 0
            } else {
                position = 1
            }
        } else {
            if (position == 0) {
                position = 2
            } else if (position == 1) {
                position = 3
            } else if (position == 2) {
                position = 1
            } else if (position == 3) {
                position = 4
            } else {
                position = 1
            }
        }
        return position
    }

    /**
     * Rows are inflated with attachToRoot false because RecyclerView attaches them itself. Code 4,
     * and any code not listed, falls through to the bead-counter layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_title, parent, false)
                holder = MysteryTitleHolder(view)
            }
            1 -> {
                val v1 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_description, parent, false)
                holder = MysteryDescriptionHolder(v1)
            }
            2 -> {
                val v2 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_header, parent, false)
                holder = MysteryHeaderHolder(v2)
            }
            3 -> {
                val v3 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_mystery_image, parent, false)
                holder = MysteryImageHolder(v3)
            }
            else -> {
                val v0 = LayoutInflater.from(parent.context).inflate(R.layout.list_row_bead_counter, parent, false)
                holder = MysteryBeadHolder(v0)
            }
        }
        return holder
    }

    /**
     * Each holder looks up its view once at creation, so binding only sets values on it.
     */
    class MysteryTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.txtTitle) as TextView
        }
    }

    class MysteryDescriptionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.txtDescription) as TextView
        }
    }

    /**
     * Uses the same txtTitle id as the title holder, but inside the header layout, so each holder
     * depends on the layout that onCreateViewHolder inflates for its code.
     */
    class MysteryHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textView: TextView

        init {
            textView = itemView.findViewById<View>(R.id.txtTitle) as TextView
        }
    }

    class MysteryImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById<View>(R.id.img) as ImageView
        }
    }

    /**
     * The button is the only view bound for bead rows, and its click handling is set in
     * onBindViewHolder.
     */
    class MysteryBeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val button: Button

        init {
            button = itemView.findViewById<View>(R.id.btnBead) as Button
        }
    }
}
