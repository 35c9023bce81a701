/*
 * Shows news items in a RecyclerView and opens a dialog with an item's full text when its info
 * label is tapped. Each bind fills the title and date and styles them with this adapter's own
 * asset font. It styles the info label with MainActivity's font, loads the image through Glide and
 * sets a click listener on the info label. The listener passes the item's main text to
 * DialogHelper and then shows an AccessoriesDialog through the FragmentManager given to the
 * constructor.
 */
package codebox.orangestore.Offers

import android.content.Context
import android.graphics.Typeface
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import codebox.orangestore.DialogInfo.AccessoriesDialog
import codebox.orangestore.DialogInfo.DialogHelper
import codebox.orangestore.MainActivity
import codebox.orangestore.News.Model
import codebox.orangestore.R

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * During binding, context is cast to both MainActivity and FragmentActivity, so it must be both,
 * or the bind throws ClassCastException.
 */
class CustomAdapterNews(val ModelList: ArrayList<Model>, val context: Context,val getFragmentManager: FragmentManager) :
        RecyclerView.Adapter< CustomAdapterNews.ViewHolder>() {

    class ViewHolder( itemView: View) :
            RecyclerView.ViewHolder(itemView)     {
        val text_title:TextView = itemView .findViewById<TextView>(R.id.title_news)
        val News_Image: ImageView =itemView.findViewById<ImageView>(R.id.news_imageView)
        val Date: TextView = itemView.findViewById<TextView>(R.id.dateText_news)
        val info_news: TextView = itemView.findViewById<TextView>(R.id.info_news)
    }

    override fun onBindViewHolder(holder: CustomAdapterNews.ViewHolder, position: Int) {
      val model = ModelList[position]

        //Custom Font
        val txt = arrayOf(holder.text_title,holder.Date)
        CustomFont(txt)


        holder.text_title.setText(model.title_news)
        holder.Date.setText(model.Date)

        //Custom Font
        (context as MainActivity).CustomFont(holder.info_news)

        // Each bind sets a new listener that replaces the old one, so a recycled row opens the
        // text of the position it was last bound to.
        holder.info_news.setOnClickListener {
            DialogHelper(ModelList[position].MainText_news)
            val acDialog = AccessoriesDialog()
            acDialog.show(getFragmentManager, "")
            System.gc()
            acDialog.onLowMemory()


        }

       //Loading the image,using glide LIB
        Glide.with(context as FragmentActivity).load(model.ImageUrl).into(holder.News_Image)



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomAdapterNews.ViewHolder {
       val v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_news, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
return ModelList.size
    }

    //Custom Font
    fun CustomFont(txt: Array<TextView>) {

        // The typeface is created from assets on every call, so once per bound row. If a view in
        // txt turns out null, the NullPointerException is printed and the views after it stay
        // unstyled.
        val fontPath = "fonts/DroidKufi-Regular.ttf"
        val Cfont = Typeface.createFromAsset(context.assets, fontPath)

        try {
            for (TxtV in txt)
                TxtV.setTypeface(Cfont)
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }
    }
}
