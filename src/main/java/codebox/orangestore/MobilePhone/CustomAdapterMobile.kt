/*
 * Shows mobile phone items in a RecyclerView, one row per entry of mobleList. onCreateViewHolder
 * inflates the row layout, and the ViewHolder caches its title and image views. onBindViewHolder
 * writes the model's title and hands its image URL to Glide; unlike the other adapters here, it
 * applies no custom font.
 */
package codebox.orangestore.MobilePhone

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import codebox.orangestore.R

import com.bumptech.glide.Glide

import java.util.ArrayList

class CustomAdapterMobile(val mobleList: ArrayList<mobModel>,val context: Context) :
        RecyclerView.Adapter< CustomAdapterMobile.ViewHolder>() {

    class ViewHolder( itemView: View) :
            RecyclerView.ViewHolder(itemView)     {
        val title = itemView.findViewById<TextView>(R.id.Mobile_title)
        val img =itemView.findViewById<ImageView>(R.id.Mobile_img_ID)

    }

    override fun onBindViewHolder(holder: CustomAdapterMobile.ViewHolder, position: Int) {
      val model = mobleList[position]
        // The holder fields are not declared as non-null TextView, so the safe call skips the
        // title when findViewById found no view with that id.
        holder.title?.setText(model.Mobile_title)

       //Loading the image,using glide LIB
        Glide.with(context).load(mobleList[position].Mobile_Images).into(holder.img)



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapterMobile.ViewHolder {
       val v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_items_mobile, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
return mobleList.size
    }
}
