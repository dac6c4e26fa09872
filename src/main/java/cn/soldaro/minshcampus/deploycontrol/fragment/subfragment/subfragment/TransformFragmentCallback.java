package cn.soldaro.minshcampus.deploycontrol.fragment.subfragment.subfragment;

import java.io.Serializable;

/**
 * Serializable so that an implementation can be put into a Bundle or Intent.
 */
public interface TransformFragmentCallback extends Serializable{
    void transformPosition(int position);
}
