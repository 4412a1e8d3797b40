package com.sybenex.mplayer.touchgesture;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int attrId1 = 2130968621;
        public static final int attrId2 = 2130968959;
        public static final int attrId3 = 2130968961;
        public static final int attrId4 = 2130968962;
        public static final int attrId5 = 2130968963;
        public static final int attrId6 = 2130968964;
        public static final int attrId7 = 2130968965;
        public static final int attrId8 = 2130968966;
        public static final int attrId9 = 2130968967;
        public static final int attrId10 = 2130968968;
        public static final int attrId11 = 2130968969;
        public static final int attrId12 = 2130969408;

        private attr() {
        }
    }

    public static final class color {
        public static final int colorId1 = 2131099676;
        public static final int colorId2 = 2131099677;
        public static final int colorId3 = 2131099956;
        public static final int colorId4 = 2131099957;

        private color() {
        }
    }

    public static final class dimen {
        public static final int dimenId1 = 2131165373;
        public static final int dimenId2 = 2131165374;
        public static final int dimenId3 = 2131165375;
        public static final int dimenId4 = 2131165376;
        public static final int dimenId5 = 2131165377;
        public static final int dimenId6 = 2131165378;
        public static final int dimenId7 = 2131165379;
        public static final int dimenId8 = 2131165561;
        public static final int dimenId9 = 2131165562;
        public static final int dimenId10 = 2131165563;
        public static final int dimenId11 = 2131165564;
        public static final int dimenId12 = 2131165565;
        public static final int dimenId13 = 2131165566;
        public static final int dimenId14 = 2131165567;
        public static final int dimenId15 = 2131165568;
        public static final int dimenId16 = 2131165569;
        public static final int dimenId17 = 2131165570;
        public static final int dimenId18 = 2131165571;
        public static final int dimenId19 = 2131165572;
        public static final int dimenId20 = 2131165573;
        public static final int dimenId21 = 2131165574;
        public static final int dimenId22 = 2131165575;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int drawableId1 = 2131231620;
        public static final int drawableId2 = 2131231735;
        public static final int drawableId3 = 2131231905;
        public static final int drawableId4 = 2131231906;
        public static final int drawableId5 = 2131231907;
        public static final int drawableId6 = 2131231908;
        public static final int drawableId7 = 2131231909;
        public static final int drawableId8 = 2131231910;
        public static final int drawableId9 = 2131231911;
        public static final int drawableId10 = 2131231912;
        public static final int drawableId11 = 2131231913;
        public static final int drawableId12 = 2131231914;
        public static final int drawableId13 = 2131231915;
        public static final int drawableId14 = 2131231916;

        private drawable() {
        }
    }

    public static final class id {
        public static final int view_7f090012 = 2131296274;
        public static final int view_7f090013 = 2131296275;
        public static final int view_7f090014 = 2131296276;
        public static final int view_7f090015 = 2131296277;
        public static final int view_7f090016 = 2131296278;
        public static final int view_7f090017 = 2131296279;
        public static final int view_7f090018 = 2131296280;
        public static final int view_7f090019 = 2131296281;
        public static final int view_7f09001a = 2131296282;
        public static final int view_7f09001b = 2131296283;
        public static final int view_7f09001c = 2131296284;
        public static final int view_7f09001d = 2131296285;
        public static final int view_7f09001e = 2131296286;
        public static final int view_7f09001f = 2131296287;
        public static final int view_7f090020 = 2131296288;
        public static final int view_7f090021 = 2131296289;
        public static final int view_7f090022 = 2131296290;
        public static final int view_7f090023 = 2131296291;
        public static final int view_7f090024 = 2131296292;
        public static final int view_7f090025 = 2131296293;
        public static final int view_7f090026 = 2131296294;
        public static final int view_7f090027 = 2131296295;
        public static final int view_7f090028 = 2131296296;
        public static final int view_7f090029 = 2131296297;
        public static final int view_7f09002a = 2131296298;
        public static final int view_7f09002b = 2131296299;
        public static final int view_7f09002c = 2131296300;
        public static final int view_7f09002d = 2131296301;
        public static final int view_7f09002e = 2131296302;
        public static final int view_7f09002f = 2131296303;
        public static final int view_7f090030 = 2131296304;
        public static final int view_7f090031 = 2131296305;
        public static final int view_7f090032 = 2131296306;
        public static final int view_7f090041 = 2131296321;
        public static final int view_7f090047 = 2131296327;
        public static final int view_7f090049 = 2131296329;
        public static final int view_7f090057 = 2131296343;
        public static final int view_7f090059 = 2131296345;
        public static final int view_7f090074 = 2131296372;
        public static final int view_7f090087 = 2131296391;
        public static final int view_7f09026b = 2131296875;
        public static final int view_7f0902cf = 2131296975;
        public static final int view_7f090322 = 2131297058;
        public static final int view_7f090351 = 2131297105;
        public static final int view_7f090352 = 2131297106;
        public static final int view_7f0903a5 = 2131297189;
        public static final int view_7f0903aa = 2131297194;
        public static final int view_7f09047e = 2131297406;
        public static final int view_7f09047f = 2131297407;
        public static final int view_7f090541 = 2131297601;
        public static final int view_7f090543 = 2131297603;
        public static final int view_7f090544 = 2131297604;
        public static final int view_7f090545 = 2131297605;
        public static final int view_7f09059e = 2131297694;
        public static final int view_7f09059f = 2131297695;
        public static final int view_7f090654 = 2131297876;
        public static final int view_7f090655 = 2131297877;
        public static final int view_7f090656 = 2131297878;
        public static final int view_7f090657 = 2131297879;
        public static final int view_7f090659 = 2131297881;
        public static final int view_7f09065a = 2131297882;
        public static final int view_7f09065b = 2131297883;
        public static final int view_7f09065c = 2131297884;
        public static final int view_7f090662 = 2131297890;
        public static final int view_7f090663 = 2131297891;
        public static final int view_7f090675 = 2131297909;
        public static final int view_7f090677 = 2131297911;

        private id() {
        }
    }

    public static final class integer {
        public static final int integerId1 = 2131361814;

        private integer() {
        }
    }

    public static final class layout {
        public static final int layoutId1 = 2131493031;
        public static final int layoutId2 = 2131493299;
        public static final int layoutId3 = 2131493300;
        public static final int layoutId4 = 2131493307;
        public static final int layoutId5 = 2131493308;
        public static final int layoutId6 = 2131493312;
        public static final int layoutId7 = 2131493313;

        private layout() {
        }
    }

    public static final class string {
        public static final int stringId1 = 2131756321;

        private string() {
        }
    }

    public static final class style {
        public static final int styleId1 = 2131820877;
        public static final int styleId2 = 2131820878;
        public static final int styleId3 = 2131820880;
        public static final int styleId4 = 2131820883;
        public static final int styleId5 = 2131820885;
        public static final int styleId6 = 2131821063;
        public static final int styleId7 = 2131821064;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] styleableArrayA = new int[]{16843173, 16843551, 2130968621};
        public static final int styleableIndexA = 3;
        public static final int styleableIndexB = 4;
        public static final int styleableIndexC = 5;
        public static final int styleableIndexD = 6;
        public static final int styleableIndexE = 7;
        public static final int styleableIndexF = 8;
        public static final int styleableIndexG = 9;
        public static final int styleableIndexH = 10;
        public static final int styleableIndexI = 11;
        public static final int[] styleableArrayE = new int[]{2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966};
        public static final int styleableIndex13 = 0;
        public static final int styleableIndex14 = 1;
        public static final int styleableIndex15 = 2;
        public static final int[] styleableArrayL = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968959, 2130968967, 2130968968, 2130968969, 2130969408};
        public static final int styleableIndex16 = 0;
        public static final int styleableIndex17 = 1;
        public static final int styleableIndex18 = 2;
        public static final int styleableIndex19 = 3;
        public static final int styleableIndex20 = 4;
        public static final int styleableIndex21 = 5;
        public static final int styleableIndex22 = 0;
        public static final int styleableIndex23 = 1;
        public static final int styleableIndex24 = 2;
        public static final int styleableIndex25 = 3;
        public static final int styleableIndex26 = 4;
        public static final int styleableIndex27 = 5;
        public static final int styleableIndex28 = 6;
        public static final int styleableIndex29 = 7;
        public static final int styleableIndex30 = 8;
        public static final int styleableIndex31 = 9;
        public static final int[] styleableArrayW = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int styleableIndex32 = 0;
        public static final int styleableIndex33 = 1;
        public static final int styleableIndex34 = 2;
        public static final int styleableIndexK = 0;
        public static final int styleableIndexL = 1;
        public static final int[] styleableArrayJ = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
