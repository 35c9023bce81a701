/*
 * Shows offer items in a RecyclerView, one row per entry of offfersList, using the same row layout
 * and view ids as the mobile adapter. Each bind sets the model's Title, loads its Image through
 * Glide and applies MainActivity's custom font to the title.
 */
package codebox.orangestore.Offers

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import codebox.orangestore.MainActivity
import codebox.orangestore.R

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * The list is held by reference, not copied. context must be a MainActivity, or each bind throws
 * ClassCastException.
 */
class CustomAdapterOffers(val offfersList: ArrayList<OffersModel>,val context: Context) :
        RecyclerView.Adapter<CustomAdapterOffers.ViewHolder>() {

    class ViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)     {
        val title:TextView = itemView.findViewById<TextView>(R.id.Mobile_title)
        val img: ImageView =itemView.findViewById<ImageView>(R.id.Mobile_img_ID)
    }

    override fun onBindViewHolder(holder: CustomAdapterOffers.ViewHolder, position: Int) {
      val model = offfersList[position]
        holder.title.setText(model.Title)

       //Loading the image,using glide LIB
        Glide.with(context).load(offfersList[position].Image).into(holder.img)

        //Custom Font
        (context as MainActivity).CustomFont(holder.title)



    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself once the holder is
     * returned.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapterOffers.ViewHolder {
       val v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_items_mobile, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
return offfersList.size
    }
}
