// Stand-in for the in-house ARC editor library (com.sybenex.arc), which ships no source here:
// a row below the content that shows the view it is given.
package com.sybenex.arc.brick;

import android.view.View;

public class FooterBrick extends HeaderBrick {

    public FooterBrick(View view) {
        super(view);
    }
}
