/*
 * Sets up the closing screen. It inflates fragment_prayer_end and keeps its finish and submit
 * buttons, rating bar, rating card and thanks text in public fields. It then attaches a close
 * listener, a rating-change listener and a submit listener, each given this fragment.
 */
package app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.zalvedex.divinemercy.R

class PrayerEndFragment : Fragment() {
  @JvmField var submitButton:Button? = null
  @JvmField var finishButton:Button? = null
  @JvmField var ratingBar:AppCompatRatingBar? = null
  @JvmField var ratingCard:CardView? = null
  @JvmField var thanksText:TextView? = null
  
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_prayer_end, container, false)
    // The non-null casts here require these three views in the layout; if one is missing,
    // onCreateView throws.
    submitButton = view.findViewById(R.id.btnSubmit) as Button
    finishButton = view.findViewById(R.id.btnFinish) as Button
    ratingBar = view.findViewById(R.id.mRatingBar) as AppCompatRatingBar
    // The nullable casts let the card and thanks text be absent, leaving their fields null.
    ratingCard = view.findViewById(R.id.card_rat) as CardView?
    thanksText = view.findViewById(R.id.txtThanks) as TextView?
    
    if(finishButton != null) finishButton!!.setOnClickListener(CloseClickListener(this))
    if(ratingBar != null) ratingBar!!.onRatingBarChangeListener =  RatingChangeListener(this)
    if(submitButton != null) submitButton!!.setOnClickListener(RatingSubmitListener(this))
    
    return view
  }
  
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }
  
  companion object {
    const val defaultValue = 0
  }
}
