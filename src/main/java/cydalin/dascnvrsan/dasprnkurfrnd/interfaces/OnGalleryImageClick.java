/*
 * Click callback for a gallery item, giving its position and path.
 */
package cydalin.dascnvrsan.dasprnkurfrnd.interfaces;

public interface OnGalleryImageClick {
    void onClick(int position,String path);
}
