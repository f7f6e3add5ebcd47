package selfie.engine;

import engine.R;

/** Dimension resources of the scan screens. */
public final class IdGroupOne {
    public static final int primaryId = R.dimen.selfie_primary_id_stroke_width;
}
