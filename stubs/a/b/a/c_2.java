package a.b.a;

import com.bumptech.glide.DrawableTypeRequest;

/**
 * Stand-in for the image loader's typed request of a URL (Glide 3's DrawableTypeRequest of a
 * String), handing on to the served Glide request.
 */
public class c_2 extends d<String> {

    c_2(DrawableTypeRequest<String> request) {
        super(request);
    }
}
