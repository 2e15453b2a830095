/*
 * Shows a list of files as RecyclerView rows, each with the file's name, an icon and a background
 * chosen from its extension. RecyclerView calls onCreateViewHolder to inflate a row and then
 * onBindViewHolder for each position shown; the latter records the holder in list and hands the
 * File to FileViewHolder.bind. Because holders are reused, bind first restores the row's default
 * background and tint and then applies the style for the new file. A tap on a row passes its File
 * to selectionInterface.
 */
package app.filelist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.datashare.databinding.FileItemBinding
import app.datashare.wifi.AppHelper
import app.selection.SelectionInterface
import com.welvalia.app.R
import com.bumptech.glide.Glide
import java.io.File

/**
 * Rows follow the order of receivedFile, and selectionInterface receives each tapped file.
 */
class FileListAdapter(
    private var receivedFile: List<File>, private var selectionInterface: SelectionInterface
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {
    /**
     * A holder is appended each time it is bound, so a holder that is recycled and bound again is
     * added again; after showing ten positions with four holders, the list has ten entries.
     */
    private var list = ArrayList<FileViewHolder>()

    /**
     * Only the drawable is replaced here; the audio and apk branches set a tint after this call,
     * so the tint applies to the new drawable.
     */
    private fun setLayoutBackground(resId: Int, layout: RelativeLayout) {
        layout.setBackgroundResource(resId)
    }

    /**
     * The holder is recorded before bind changes its views.
     */
    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        list.add(holder)
        holder.bind(receivedFile[position])
    }

    /**
     * An empty receivedFile gives zero rows, so no holder is bound.
     */
    override fun getItemCount() = receivedFile.size

    /**
     * attachToRoot is false because RecyclerView adds the row view to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FileItemBinding.inflate(inflater, parent, false)
        return FileViewHolder(binding)
    }

    /**
     * Inner so that bind can reach selectionInterface and setLayoutBackground of the adapter.
     */
    inner class FileViewHolder(private val binding: FileItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Read once when the holder is created, before any bind changes them, so they hold the
         * background and tint from the layout.
         */
        private val defaultBackground = binding.ImgGalleryBackground.background
        private val defaultTint = binding.ImgGalleryBackground.backgroundTintList

        fun bind(data: File) {
            // Restoring both first keeps a reused holder from carrying the previous file's style;
            // without it, a row that showed an .mp3 with the widget_color tint would keep that
            // tint when rebound to a .doc, since the .doc branch sets no tint.
            binding.ImgGalleryBackground.background = defaultBackground
            binding.ImgGalleryBackground.backgroundTintList = defaultTint
            val path = data.absolutePath
            val filePath = data.path
            // The shown name comes from the absolute path, while the extension below is taken from
            // the path as stored in the File.
            binding.fileName.text = AppHelper.getFileName(path)
            var fileType = ""
            try {
                // Takes everything from the last dot, so "a.tar.gz" gives ".gz", and a name
                // starting with its only dot is taken whole. With no dot, lastIndexOf returns -1,
                // substring throws, and fileType stays empty.
                fileType =
                    AppHelper.getFileName(filePath).substring(AppHelper.getFileName(filePath)
                        .lastIndexOf("."))
            } catch (e: Exception) {
                // After a failure only the stack trace is printed, and the row is still bound
                // through the else branch with an empty fileType.
                e.printStackTrace()
            }
            // Matching is exact and case sensitive, so ".PDF" falls through to else.
            when (fileType) {
                ".doc" -> {
                    // Every document and text extension from here to .xltx uses the same icon and
                    // background and sets no tint, so these rows keep the default tint restored
                    // above.
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".docx" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".pdf" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".xlsb" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".xlsm" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".xlsx" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".ppt" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".pptx" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".txt" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".xltx" -> {
                    Glide.with(itemView.context).load(R.drawable.doc_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".ogg" -> {
                    // Each audio extension uses the music icon and tints the background with
                    // widget_color, giving these rows a colour the document rows lack.
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".flac" -> {
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".m4a" -> {
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".mp3" -> {
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".aac" -> {
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".opus" -> {
                    Glide.with(itemView.context).load(R.drawable.music_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.widget_color
                    )
                }
                ".json" -> {
                    // JSON files get a text snippet icon instead of the document icon, with the
                    // default tint.
                    Glide.with(itemView.context).load(R.drawable.ic_baseline_text_snippet_24)
                        .into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".vcf" -> {
                    // Contact cards get a contacts icon, with the default tint.
                    Glide.with(itemView.context).load(R.drawable.ic_baseline_contacts_24)
                        .into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                }
                ".apk" -> {
                    // Package files get the apps icon, and the background is tinted with
                    // app_color_background.
                    Glide.with(itemView.context).load(R.drawable.apps_icon).into(binding.fileIcon)
                    setLayoutBackground(R.drawable.background_image, binding.ImgGalleryBackground)
                    binding.ImgGalleryBackground.backgroundTintList = ContextCompat.getColorStateList(
                        itemView.context, R.color.app_color_background
                    )
                }
                else -> {
                    // Any other type asks Glide to decode the file itself, so files it can decode
                    // show their own content; if loading fails, the help icon is shown. Background
                    // and tint keep the layout defaults restored at the start of bind.
                    Glide.with(itemView.context).load(data.absolutePath)
                        .error(R.drawable.ic_baseline_help_24).into(binding.fileIcon)
                }
            }
            // The listener is set again on every bind, replacing the one from the holder's earlier
            // use, so a tap reports the file bound most recently and not one the holder showed
            // before.
            binding.fileItem.setOnClickListener {
                selectionInterface.onFileSelected(data)
            }
        }
    }
}
