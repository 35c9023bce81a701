/*
 * Shows accessory items in a RecyclerView, one row per entry of AccessoriesList, using the mobile
 * phone row layout. onCreateViewHolder inflates a row, and the ViewHolder looks up its title and
 * image views once. onBindViewHolder then fills them from the model at the given position, loads
 * the image URL through Glide and applies MainActivity's custom font to the title.
 */
package codebox.orangestore.Accessories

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
 * The list is held by reference, not copied, so getItemCount and binding read its current
 * contents. context must be a MainActivity, or each bind throws ClassCastException.
 */
class CustomAdapterAccessories(val AccessoriesList: ArrayList<AccessoriesModel>,val context: Context) :
        RecyclerView.Adapter< CustomAdapterAccessories.ViewHolder>() {

    class ViewHolder( itemView: View) :
            RecyclerView.ViewHolder(itemView)     {
        val title:TextView = itemView.findViewById<TextView>(R.id.Mobile_title)
        val img: ImageView =itemView.findViewById<ImageView>(R.id.Mobile_img_ID)
    }

    override fun onBindViewHolder(holder: CustomAdapterAccessories.ViewHolder, position: Int) {
      val model = AccessoriesList[position]
        holder.title.setText(model.Accessories_title)

       //Loading the image,using glide LIB
        Glide.with(context).load(AccessoriesList[position].Accessories_img_url).into(holder.img)

        //Custom Font
        (context as MainActivity).CustomFont(holder.title)



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapterAccessories.ViewHolder {
       val v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_items_mobile, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
return AccessoriesList.size
    }
}
