/*
 * Loads a fixed table of color codes, names and RGB values, then runs two test routines whose
 * results go only to the Android log and are never thrown or returned. setup parses the table into
 * mTOALibraryFandeck, keyed by code. runTest01 calls setup first, then walks every cell of a
 * TOALibrary, checks each ink's name and RGB against that map, and checks that the ink's reported
 * grid position leads back to the same cell. It then repeats the position check for a
 * TOACatalogLibrary per product per country. runTest02 does not use the map: it drives a five-slot
 * Palette through three named schemes with random seed inks, then writes the palette to a file,
 * reads it back and compares colors.
 */
package com.solsaren.ideacolor.peppermint;

import android.graphics.Point;
import android.util.Log;

import com.solsaren.ideacolor.calculator.CalculatorProductCountry;
import com.solsaren.ideacolor.davincii.IDCCalculatorProduct;

import java.util.HashMap;
import java.util.Random;

/**
 * Class to help in testing Peppermint library.
 */
public class TestPeppermint {
	/** The raw color table text in "number,name,red,green,blue" format, one color per line. */
	private static final String DECODED_RAW_TOA_LIBRARY = "7101,Purple Passion,102,54,83\n"
			+ "7102,Marquesa,163,107,148\n" + "7103,Fair Lilith,193,142,181\n" + "7104,Purple Pizzazz,211,164,199\n"
			+ "7105,Lively Lilac,230,187,215\n" + "7106,Valleta Violet,236,203,222\n" + "7107,Violet View,242,223,232\n"
			+ "7108,Iris Ice,244,232,234\n" + "7109,Iris Impact,104,60,103\n" + "7110,Happy Hyacinth,178,118,178\n"
			+ "7111,Japanese Lilac,196,146,199\n" + "7112,Very Violet,209,167,210\n" + "7113,Micaela Abril,231,191,225\n"
			+ "7114,Lilac Lady,237,208,231\n" + "7115,Purple Peace,241,223,234\n" + "7116,Light Lavender,242,237,237\n"
			+ "7117,Iris Intrigue,91,65,88\n" + "7118,Grape Gift,134,103,135\n" + "7119,Lilac Lilian,145,113,145\n"
			+ "7120,Verdent Violet,173,146,175\n" + "7121,Lavender Lady,196,174,197\n" + "7122,Purple Dream,216,187,209\n"
			+ "7123,Iris'Eyes,227,206,220\n" + "7124,Lilac Cottage,237,227,231\n" + "7125,Iris Evening,91,52,93\n"
			+ "7126,Queen's Quest,153,109,161\n" + "7127,Winter Violet,163,123,171\n" + "7128,Pampered with Purple,182,144,190\n"
			+ "7129,Lilac Dream,204,169,207\n" + "7130,Violet Vision,222,190,221\n" + "7131,Lavender Breeze,232,207,228\n"
			+ "7132,Purple Blush,239,219,232\n" + "7133,Isabella's Court,104,61,119\n" + "7134,Royal Attire,151,110,174\n"
			+ "7135,Latest Lilac,180,146,200\n" + "7136,Lavender Kiss,203,172,214\n" + "7137,Vintage Violet,222,192,226\n"
			+ "7138,Lilac Dusk,230,208,231\n" + "7139,Lavender Lass,237,220,234\n" + "7140,Purple Reigns,243,233,236\n"
			+ "7141,Midnight Affair,71,60,75\n" + "7142,Jubilation,116,102,125\n" + "7143,Pandora's Purple,137,122,145\n"
			+ "7144,Italian Iris,174,162,184\n" + "7145,Wisteria Wish,200,184,202\n" + "7146,Last of the Lilacs,212,198,212\n"
			+ "7147,Lavender Laugh,225,216,224\n" + "7148,Lilac Frost,238,233,233\n" + "7149,Royal Rajah,87,62,99\n"
			+ "7150,Regal Jewel,139,116,161\n" + "7151,Lilac Garden,166,146,187\n" + "7152,Teresa's True Color,181,175,210\n"
			+ "7153,Lavender Lilac,195,190,222\n" + "7154,Spring Crocus,227,215,230\n" + "7155,Pale Pansy,234,225,233\n"
			+ "7156,Lilac Lass,238,231,234\n" + "7157,Iris Illusion,88,63,123\n" + "7158,Royal Raul,134,112,176\n"
			+ "7159,Lavender Legend,168,151,203\n" + "7160,Purple Possibility,185,169,214\n" + "7161,Pansy Potpourri,207,191,227\n"
			+ "7162,Violetville,220,208,233\n" + "7163,Fancy Pansy,229,220,236\n" + "7164,Lavender Splash,236,230,237\n"
			+ "7165,Dark Triumph,77,64,106\n" + "7166,Blooming Lilac,128,114,170\n" + "7167,Hermosa,160,152,197\n"
			+ "7168,Gateway to Paradise,166,158,200\n" + "7169,Lilac Lake,186,178,207\n" + "7170,Evocative Antonia,204,193,219\n"
			+ "7171,Carefree Breeze,218,210,227\n" + "7172,Greek Goddess,235,231,237\n" + "7173,Proud Tradition,79,68,85\n"
			+ "7174,Prince Regent,126,115,137\n" + "7175,Pansy Petals,140,130,153\n" + "7176,Lilac Look,157,148,170\n"
			+ "7177,Lavender Lake,183,176,194\n" + "7178,Purple Pout,201,193,208\n" + "7179,Lavender Libby,222,215,222\n"
			+ "7180,Lilac Mist,233,227,230\n" + "7181,Queen Victoria,73,67,79\n" + "7182,Purple Pansies,107,102,119\n"
			+ "7183,Garden Beauty,140,135,154\n" + "7184,Lap of Luxury,169,165,181\n" + "7185,Hyacinth Haze,192,183,197\n"
			+ "7186,Shy Violet,207,200,210\n" + "7187,Easter Party,219,214,220\n" + "7188,Lilac Breeze,232,229,229\n"
			+ "7189,Royal Treatment,67,61,79\n" + "7190,Vintage Velvet,107,101,128\n" + "7191,Suzette,124,119,145\n"
			+ "7192,Barrymore,153,150,175\n" + "7193,Luster Blue,166,164,186\n" + "7194,Province,193,186,206\n"
			+ "7195,Frosty Glaze,212,207,220\n" + "7196,Fancy That,226,221,228\n" + "7197,Rare Orchid,75,64,104\n"
			+ "7198,Plum Berry,117,111,157\n" + "7199,Grape Gathering,131,129,173\n" + "7200,Royal Glimmer,150,147,189\n"
			+ "7201,Lined with Lilacs,165,161,200\n" + "7202,Pick of the Patch,204,199,224\n" + "7203,Pastel Princess,218,214,229\n"
			+ "7204,Tentative Dawn,229,225,233\n" + "7205,Petulant Pat,79,72,137\n" + "7206,Exotic Beauty,108,108,176\n"
			+ "7207,Adora,143,145,202\n" + "7208,Petal Soft,170,170,216\n" + "7209,Peak of Perfection,191,191,228\n"
			+ "7210,Flora Vista,204,203,232\n" + "7211,Little Cutie,218,218,235\n" + "7212,Natural Beauty,228,227,236\n"
			+ "7213,Georgian Court,63,58,115\n" + "7214,Purple Wave,106,116,182\n" + "7215,Florette,134,145,203\n"
			+ "7216,Roswell,162,168,216\n" + "7217,Berry Blush,187,191,228\n" + "7218,Beautiful Berry,207,211,233\n"
			+ "7219,Edge of Dawn,228,229,237\n" + "7220,Alicia,240,239,237\n" + "7221,Grand Grape,57,68,89\n"
			+ "7222,Mountain Vale,98,106,141\n" + "7223,Premiere Purple,115,123,158\n" + "7224,King's Court,136,144,176\n"
			+ "7225,Purple Paradise,160,164,194\n" + "7226,Violet Vista,184,188,212\n" + "7227,Little Grapette,210,212,225\n"
			+ "7228,Loyalist,231,231,233\n" + "7229,Pantry Plum,60,63,76\n" + "7230,Flirty Fran,92,99,120\n"
			+ "7231,Pale Orchid,126,135,158\n" + "7232,Purpley Puff,157,165,183\n" + "7233,Favorite Things,177,183,200\n"
			+ "7234,Kecia,196,200,212\n" + "7235,Romance in Bloom,215,218,225\n" + "7236,Flower Girl,227,228,231\n"
			+ "7237,Sailor Boy,43,51,96\n" + "7238,Deep Water,100,115,158\n" + "7239,Indigo Girls,129,144,191\n"
			+ "7240,Belle River,158,172,210\n" + "7241,Casual Blue,182,193,223\n" + "7242,Tranquil Times,201,208,229\n"
			+ "7243,Placid Pond,214,219,233\n" + "7244,Breezy Point,236,237,236\n" + "7245,Evening Magic,52,60,120\n"
			+ "7246,Blue Bounty,80,111,178\n" + "7247,Royal Regatta,117,147,204\n" + "7248,Prince Charming,151,174,218\n"
			+ "7249,Morning Sky,171,192,228\n" + "7250,Breezy Blue,199,214,235\n" + "7251,Moondancing,221,228,236\n"
			+ "7252,Icy Blue,236,237,237\n" + "7253,Nautical Blue,60,67,133\n" + "7254,The Wild Pacific,91,120,168\n"
			+ "7255,Chasing the Blues,124,145,202\n" + "7256,Blooming Wonderful,152,170,218\n" + "7257,Big Blue Sky,173,188,227\n"
			+ "7258,Ballena Bay,186,201,231\n" + "7259,Sea of Serenity,207,216,235\n" + "7260,April Breeze,219,224,235\n"
			+ "7261,After the Rain,57,68,96\n" + "7262,Romance the Night,87,103,138\n" + "7263,Cape Horn,110,126,158\n"
			+ "7264,Blue Plate Special,132,146,176\n" + "7265,Bright's Cove,150,163,191\n" + "7266,Bachelor Button,169,182,207\n"
			+ "7267,Bouyant Blue,200,208,223\n" + "7268,Mountain Springs,225,228,232\n" + "7269,Evening in Paris,38,67,127\n"
			+ "7270,Harbor Blue,90,121,169\n" + "7271,South Port,125,151,195\n" + "7272,Washed Indigo,152,173,209\n"
			+ "7273,Scuba Blue,166,187,220\n" + "7274,By the Bay,180,198,224\n" + "7275,Blue Dawn,200,212,230\n"
			+ "7276,Blue Brush Stroke,226,229,231\n" + "7277,Peacock Plume,49,70,136\n" + "7278,True to Blue,71,117,185\n"
			+ "7279,Global View,108,146,206\n" + "7280,Crazy Cornflower,139,172,219\n" + "7281,Blue Belledonna,158,188,228\n"
			+ "7282,One Fine Day,187,208,233\n" + "7283,Pale Azure,213,225,236\n" + "7284,A Little Bit Blue,224,231,236\n"
			+ "7285,Deep Blue Sea,58,72,99\n" + "7286,Bright Periwinkle,90,113,147\n" + "7287,Jersey Blueberry,96,119,152\n"
			+ "7288,Bressingham Blue,129,150,181\n" + "7289,Sweet Harbor,168,186,210\n" + "7290,Out of the Blue,196,208,224\n"
			+ "7291,Moonlight Bay,221,226,231\n" + "7292,Icy Cool,229,232,233\n" + "7293,Night on the Town,48,64,89\n"
			+ "7294,Blue Monday,70,106,142\n" + "7295,Postcard Perfect,109,143,178\n" + "7296,Far Horizons,133,163,192\n"
			+ "7297,Blissful Blue,163,190,215\n" + "7298,Sail Away,184,205,223\n" + "7299,Summer Sky,202,217,229\n"
			+ "7300,Jet Stream,228,234,235\n" + "7301,Blue Moon Bay,51,66,90\n" + "7302,Pleasant Lake,75,106,137\n"
			+ "7303,Sea of Marma,87,118,150\n" + "7304,Piece of the Sky,106,137,168\n" + "7305,Beecher Falls,144,170,195\n"
			+ "7306,Quiet Refuge,172,196,216\n" + "7307,Precious Dew Drop,201,216,227\n" + "7308,June Breeze,223,230,232\n"
			+ "7309,Deep Amazon,39,51,68\n" + "7310,It Had to be Blue,78,106,129\n" + "7311,Brave New World,101,128,150\n"
			+ "7312,Rio Grande Ridge,111,139,162\n" + "7313,Beguiling Blue,145,167,187\n" + "7314,Paradise Found,180,200,214\n"
			+ "7315,In Your Dreams,200,213,222\n" + "7316,Soft Beauty,216,225,229\n" + "7317,Blue Ribbon,41,67,129\n"
			+ "7318,Transcendent Blue,50,117,189\n" + "7319,Cobalt Bay,93,149,209\n" + "7320,Blue Pool,137,179,223\n"
			+ "7321,Beautiful View,153,192,231\n" + "7322,Baby Boy Blue,179,209,235\n" + "7323,Walking on Clouds,207,225,237\n"
			+ "7324,Snow Lake,230,237,238\n" + "7325,Cascade Twilight,35,75,142\n" + "7326,Soothing Sapphire,42,122,192\n"
			+ "7327,Breathtaking Blue,85,152,213\n" + "7328,City of Atlantis,108,167,220\n" + "7329,Blue Sky,141,192,231\n"
			+ "7330,Young Boy blue,170,207,235\n" + "7331,Prairie Day,199,222,236\n" + "7332,Calypso Breeze,228,236,236\n"
			+ "7333,Urban Twilight,38,55,82\n" + "7334,Freedom Blue,76,115,149\n" + "7335,Water Sapphire,89,129,162\n"
			+ "7336,Calm Day,117,153,185\n" + "7337,Stay Calm,149,178,202\n" + "7338,Creating Tranquility,175,201,220\n"
			+ "7339,Coty's Eyes,205,219,229\n" + "7340,Whisper of Allure,227,234,235\n" + "7341,Prairie Night,36,70,102\n"
			+ "7342,Wakeby Beach,64,125,167\n" + "7343,Bird's Egg Blue,97,151,191\n" + "7344,Guagin's Blue,135,179,211\n"
			+ "7345,Make a Splash,151,193,221\n" + "7346,Blooming Blue,186,213,229\n" + "7347,Bird Bath Blue,213,228,234\n"
			+ "7348,Spring Dew,225,235,236\n" + "7349,City Nights,24,66,129\n" + "7350,Port of Call,0,130,201\n"
			+ "7351,Indigo Intrigue,49,154,216\n" + "7352,The Wind River,91,172,226\n" + "7353,My Blue Heaven,121,191,232\n"
			+ "7354,Bellissima,170,214,237\n" + "7355,Key West,211,231,237\n" + "7356,Sweetest of Dreams,233,240,237\n"
			+ "7357,Blue By You,7,79,118\n" + "7358,Hidden Springs,28,131,177\n" + "7359,Bonaventure,73,154,197\n"
			+ "7360,Cascade Blue,123,182,215\n" + "7361,Lupe's Lake,133,193,225\n" + "7362,Sky Watch,165,209,231\n"
			+ "7363,High Spirits,200,226,236\n" + "7364,Dreamy Space,218,233,236\n" + "7365,Blazer Blue,34,56,80\n"
			+ "7366,Blue Suede Shoes,62,101,125\n" + "7367,Storm Blue Sky,96,136,161\n" + "7368,Thunder Bay,122,159,182\n"
			+ "7369,Dresden Falls,149,186,205\n" + "7370,Oh Boy!,163,195,212\n" + "7371,Swirling Water,185,209,220\n"
			+ "7372,Phantom Lake,218,229,232\n" + "7373,River of Dreams,0,82,125\n" + "7374,Break for Blues,0,129,177\n"
			+ "7375,Blue Flax,61,156,198\n" + "7376,Bayview,108,179,216\n" + "7377,Wild Blue Yonder,155,206,230\n"
			+ "7378,Iridescent Day,178,218,234\n" + "7379,Blue Fin Bay,189,222,235\n" + "7380,Clear Lake,217,234,238\n"
			+ "7381,Puerto Deseado,48,61,67\n" + "7382,Dusk Blue,80,110,122\n" + "7383,Breezy Indigo,115,146,159\n"
			+ "7384,Maracay Bay,147,174,185\n" + "7385,Exotic Port,166,191,199\n" + "7386,Hatterash Haze,183,206,213\n"
			+ "7387,Sierra Spring,200,216,220\n" + "7388,Cloud-wisped Sky,221,230,230\n" + "7389,Barbados Blue,29,61,85\n"
			+ "7390,Mar del Playa,59,110,135\n" + "7391,Mood of Blue,87,136,162\n" + "7392,Seven Seas,123,167,190\n"
			+ "7393,Aquarium Blue,147,190,211\n" + "7394,Dream a Little Dream,170,203,218\n" + "7395,Breakthrough Blue,192,216,225\n"
			+ "7396,Angel Falls,209,226,230\n" + "7397,Belmont Blue,47,69,80\n" + "7398,Misty Bay,75,112,129\n"
			+ "7399,Sioux Blue,94,132,148\n" + "7400,Deep Sea Diving,109,146,163\n" + "7401,South Beach,142,174,188\n"
			+ "7402,Murano Mist,157,190,203\n" + "7403,Tropical Wave,189,212,219\n" + "7404,Spring Shower,215,227,230\n"
			+ "7405,Citadel Blue,0,84,122\n" + "7406,Old Port,0,142,183\n" + "7407,True Sky blue,39,163,201\n"
			+ "7408,Sunrise River,86,179,212\n" + "7409,Paradise Bay,123,200,226\n" + "7410,New Day Sky,159,213,230\n"
			+ "7411,Simply Heaven,196,228,235\n" + "7412,Whispery Breeze,224,236,235\n" + "7413,Under the Sea,52,84,94\n"
			+ "7414,Ocean Blues,74,119,133\n" + "7415,Wonderful World,108,152,167\n" + "7416,Tropical Sea,146,181,193\n"
			+ "7417,Gift of the Sea,161,195,207\n" + "7418,Seaside Pleasure,184,210,217\n" + "7419,Caribbean Sky,213,226,227\n"
			+ "7420,Fair Winds,233,237,233\n" + "7421,Harbor View,45,83,92\n" + "7422,Sea of Blue,69,126,137\n"
			+ "7423,Grace Harbor,101,153,166\n" + "7424,Turquoise Depths,144,185,196\n" + "7425,Make Waves,166,203,210\n"
			+ "7426,Sea Sharp,189,217,221\n" + "7427,Baywater Blue,207,227,228\n" + "7428,Falling Teadrops,232,239,235\n"
			+ "7429,Night Edition,25,71,92\n" + "7430,Puerto Mio,0,136,165\n" + "7431,Patch of Blue,75,168,194\n"
			+ "7432,Skyway,118,188,209\n" + "7433,Joyful Morning,138,203,220\n" + "7434,Walking on Air,166,215,227\n"
			+ "7435,Bright Vision,189,224,231\n" + "7436,Gypsy Wind,207,231,234\n" + "7437,Sea of Midnight,0,92,124\n"
			+ "7438,Navajo Turquoise,0,147,169\n" + "7439,Bountiful Blue,31,172,193\n" + "7440,Swan Lake,105,196,211\n"
			+ "7441,Ocean Park,123,207,220\n" + "7442,Fantasy Flight,156,219,227\n" + "7443,Inner Peace,198,231,234\n"
			+ "7444,Odessa,224,239,236\n" + "7445,Waterville,18,87,96\n" + "7446,Celadon Sea,34,139,151\n"
			+ "7447,Regina del Mar,79,165,177\n" + "7448,Ocean Frolic,120,189,199\n" + "7449,Maliblue,137,204,211\n"
			+ "7450,Aqua Agua,167,217,221\n" + "7451,Bridging the Bay,198,229,229\n" + "7452,Aua Mist,214,235,232\n"
			+ "7453,Caribean Dream,0,95,103\n" + "7454,Aqua Marine,9,141,149\n" + "7455,Brookside,74,168,177\n"
			+ "7456,Aquavit,121,194,200\n" + "7457,Pleasant View,138,207,212\n" + "7458,Christopher Coast,166,219,221\n"
			+ "7459,Swim Team,190,228,228\n" + "7460,Crystal River,208,233,231\n" + "7461,Province Park,57,85,86\n"
			+ "7462,Cove Point,82,121,124\n" + "7463,Bayfield,119,156,161\n" + "7464,Glenwood Springs,147,178,182\n"
			+ "7465,Ripplin'Ridge,167,198,200\n" + "7466,Aegean Aqua,184,210,210\n" + "7467,Aqua Allure,212,226,225\n"
			+ "7468,Beckoning Breeze,224,234,231\n" + "7469,Green Mountain Falls,36,74,79\n" + "7470,Time for Teal,54,116,122\n"
			+ "7471,Teal Lake,97,155,162\n" + "7472,Turquoise Trick,126,175,181\n" + "7473,Coastal View,146,197,200\n"
			+ "7474,Aegean Accent,188,221,220\n" + "7475,Essence of the Sea,207,230,227\n" + "7476,Bay Breeze,220,236,232\n"
			+ "7477,Woodland Springs,32,70,72\n" + "7478,Mandalay Bay,76,115,115\n" + "7479,Teal Tease,107,148,150\n"
			+ "7480,Acapulco Aqua,129,168,169\n" + "7481,Teal Twilight,157,196,193\n" + "7482,Seaside Accents,181,211,208\n"
			+ "7483,Iced Teal,199,222,219\n" + "7484,Bay Cruise,224,233,228\n" + "7485,Mountain Mist,16,83,90\n"
			+ "7486,Tropical Teal,61,132,130\n" + "7487,Peaceful Pond,90,157,154\n" + "7488,Kentucky Estate,145,194,194\n"
			+ "7489,Fair Farmington,161,209,207\n" + "7490,Nature's Theme,185,222,218\n" + "7491,Blue Green Gem,219,235,230\n"
			+ "7492,Meadow Mist,229,239,234\n" + "7493,Acapulco Pool,35,84,80\n" + "7494,Walk in the Park,68,136,129\n"
			+ "7495,Tropical Oasis,104,165,160\n" + "7496,Jubilant Jade,137,188,184\n" + "7497,Jadeite,159,207,201\n"
			+ "7498,Pleasant Valley,187,223,217\n" + "7499,Springsation,205,230,224\n" + "7500,Seaside Sights,221,237,230\n"
			+ "7501,Turquoise Trinket,0,101,103\n" + "7502,Soothing Song,0,161,159\n" + "7503,Cool Turquoise,9,183,184\n"
			+ "7504,Oceanside Paradise,106,205,205\n" + "7505,Turquoise Treat,127,216,215\n" + "7506,Aqua Infusion,164,226,224\n"
			+ "7507,Baby Aqua,191,233,228\n" + "7508,Tender Touch,209,237,232\n" + "7509,Emerald Accent,0,107,94\n"
			+ "7510,So Jaded,0,166,156\n" + "7511,Alexandra Valley,0,186,180\n" + "7512,May Day,90,203,197\n"
			+ "7513,Glorious Garden,124,218,211\n" + "7514,Aged Aegean,163,228,222\n" + "7515,Harington,190,235,228\n"
			+ "7516,Spa Springs,208,238,231\n" + "7517,Fresh Meadows,0,130,111\n" + "7518,Jade Green,0,174,157\n"
			+ "7519,Kentucky Court,15,192,176\n" + "7520,Teal Time,100,212,199\n" + "7521,Pastoral Peace,122,220,208\n"
			+ "7522,Coastal Breeze,154,228,217\n" + "7523,Fontainbleau,192,237,228\n" + "7524,Imagine,223,242,234\n"
			+ "7525,Enchanted Evergreen,0,96,88\n" + "7526,Time to Grow,46,141,131\n" + "7527,Picnic Haven,89,172,165\n"
			+ "7528,Meadow Green,126,193,186\n" + "7529,Kylemore,155,216,206\n" + "7530,Mild Mallard,167,221,212\n"
			+ "7531,Prairie Princess,191,230,222\n" + "7532,Glorianna,208,235,228\n" + "7533,Spruce Mountain,0,102,88\n"
			+ "7534,Pleasant Pine,1,156,140\n" + "7535,Cool Spruce,72,181,169\n" + "7536,Herbal Essence,121,204,192\n"
			+ "7537,Justina,142,218,206\n" + "7538,Spruce Up,167,225,216\n" + "7539,Ceylon Celadon,189,234,224\n"
			+ "7540,Spring Spree,222,242,234\n" + "7541,Country Meadow,24,80,71\n" + "7542,Emerald Valley,61,131,115\n"
			+ "7543,Aged Jade,99,166,153\n" + "7544,Green Grace,130,188,176\n" + "7545,Kodiak Valley,150,208,194\n"
			+ "7546,Irish Lass,172,218,206\n" + "7547,Summer's Secret,191,227,216\n" + "7548,Mystic Glow,209,234,225\n"
			+ "7549,Shamrock Green,0,110,87\n" + "7550,Emerald Acres,0,161,131\n" + "7551,Jolt of Jade,85,191,168\n"
			+ "7552,My Garden Party,117,205,185\n" + "7553,Irish Isle,134,218,198\n" + "7554,Jardin Jewel,168,229,213\n"
			+ "7555,Teal Twist,198,234,221\n" + "7556,Garden Sprite,225,240,228\n" + "7557,Woodland Fern,41,86,75\n"
			+ "7558,Jasmine Jazz,71,132,108\n" + "7559,Gardening Girl,106,165,145\n" + "7560,Laurel Village,132,185,167\n"
			+ "7561,Fantasy Isle,158,208,189\n" + "7562,Mermaid Magic,180,220,203\n" + "7563,Spring Folly,208,232,219\n"
			+ "7564,Song of Summer,218,236,226\n" + "7565,Center Field,0,137,84\n" + "7566,Peaceful Thyme,0,175,127\n"
			+ "7567,Day in the Garden,73,194,155\n" + "7568,Esmerelda,125,214,184\n" + "7569,Summer Sonata,144,225,199\n"
			+ "7570,Glen Haven,171,232,211\n" + "7571,Garden Soft Green,210,238,226\n" + "7572,Spring Splendor,227,240,231\n"
			+ "7573,Sea of Grass,10,84,67\n" + "7574,Green Garnish,74,142,115\n" + "7575,Organic Garden,108,172,149\n"
			+ "7576,Dragon Day,147,198,180\n" + "7577,Village Fair,167,215,197\n" + "7578,Summer Serenade,185,224,209\n"
			+ "7579,Green Grove,212,236,224\n" + "7580,Burst of Green,223,240,230\n" + "7581,The Back Nine,35,104,67\n"
			+ "7582,Garden Leaf,89,143,112\n" + "7583,Tarragon Tease,108,163,136\n" + "7584,Pioneer Park,145,191,168\n"
			+ "7585,Garden Greenery,168,212,190\n" + "7586,Spring Meadow,193,225,207\n" + "7587,Island Spirit,210,232,218\n"
			+ "7588,Dream of Green,221,238,226\n" + "7589,Grass Stain,0,138,77\n" + "7590,Paradise Palm,0,170,113\n"
			+ "7591,Natural Inspiration,78,195,150\n" + "7592,Herb Green,128,215,178\n" + "7593,May Meadow,148,226,196\n"
			+ "7594,Tudor Park,175,234,210\n" + "7595,Sweet Leaf,202,240,222\n" + "7596,Millennium Mint,223,243,231\n"
			+ "7597,N.V.Green,0,113,71\n" + "7598,Garden Lane,45,160,108\n" + "7599,Ivar Ivy,90,184,142\n"
			+ "7600,Serene Glow,132,206,172\n" + "7601,Island Energy,148,219,188\n" + "7602,Central Park,174,228,204\n"
			+ "7603,Mint Magic,192,233,214\n" + "7604,Spring Green,218,241,227\n" + "7605,Forever Green,32,125,68\n"
			+ "7606,Summer Sumac,73,163,105\n" + "7607,Garden Variety,102,186,138\n" + "7608,Sage Brush Place,140,207,168\n"
			+ "7609,Green Pastures,156,222,188\n" + "7610,Philip's Field,176,228,200\n" + "7611,Subtle Splendor,206,236,216\n"
			+ "7612,Rites of Spring,225,240,226\n" + "7613,Ivy Glen,0,144,66\n" + "7614,Peaceful Meadow,48,178,107\n"
			+ "7615,Graceful Green,99,198,141\n" + "7616,Greenbriar,144,216,173\n" + "7617,June Joy,163,225,188\n"
			+ "7618,Soft Sage,184,233,204\n" + "7619,Mint Melt-Away,210,240,219\n" + "7620,Glint of Green,231,243,231\n"
			+ "7621,Tall Timber,77,108,76\n" + "7622,Woodland Sage,100,141,107\n" + "7623,Lakeside Pine,128,168,139\n"
			+ "7624,Aged Sage,158,194,168\n" + "7625,Pinetree Trail,177,211,185\n" + "7626,Whisper of Pine,199,224,205\n"
			+ "7627,Welcome Spring,214,232,216\n" + "7628,Soft Mint,226,237,225\n" + "7629,Lodgepole Pine,78,109,69\n"
			+ "7630,Garden Romance,100,140,99\n" + "7631,Nature's Bounty,121,160,121\n" + "7632,Woodlyn,139,175,141\n"
			+ "7633,Japanese Garden,159,191,160\n" + "7634,Hilsburgh,174,208,178\n" + "7635,Popular Green,194,221,195\n"
			+ "7636,Eternal Spring,218,234,218\n" + "7637,Barefoot Grass,77,125,71\n" + "7638,Jardinera,97,153,100\n"
			+ "7639,Pete's Parrot,121,174,129\n" + "7640,Garden Walk,156,199,162\n" + "7641,Green Grapes,170,214,179\n"
			+ "7642,Gentle Green,200,229,204\n" + "7643,Botanica,214,234,216\n" + "7644,Chic Sprout,226,240,224\n"
			+ "7645,Kelly's Green,41,124,51\n" + "7646,Pilar Park,89,162,89\n" + "7647,Tropical Trail,122,186,124\n"
			+ "7648,Granny Smith,157,208,160\n" + "7649,Peppermint Patty,173,223,178\n" + "7650,Spring Fling,193,230,194\n"
			+ "7651,Melted Mint,218,238,214\n" + "7652,Sausalito Spring,235,242,228\n" + "7653,Jolly Holly,43,161,57\n"
			+ "7654,Elmvale,105,194,101\n" + "7655,Amazon Trail,138,210,133\n" + "7656,Wild Weeds,174,225,167\n"
			+ "7657,Althorp Park,189,232,185\n" + "7658,Spring Leaves,209,237,200\n" + "7659,Flowing Green,226,241,218\n"
			+ "7660,Prelude to Summer,233,241,224\n" + "7661,Wilderness Retreat,90,178,45\n" + "7662,Hidden Hills,134,202,97\n"
			+ "7663,Frog Prince,159,218,133\n" + "7664,Sage Sensation,187,228,160\n" + "7665,Green Light,202,234,180\n"
			+ "7666,Grassy Path,228,240,209\n" + "7667,Spring Sonnet,234,241,218\n" + "7668,Misty Meadow,239,242,227\n"
			+ "7669,Lily Pad Place,94,143,63\n" + "7670,Green Jeans,127,174,98\n" + "7671,Grand Valley,150,194,130\n"
			+ "7672,Garden Stroll,183,214,163\n" + "7673,Lincoln Park,195,225,180\n" + "7674,Echo of Spring,211,233,197\n"
			+ "7675,Budding Leaf,228,239,217\n" + "7676,Green Republic,233,240,223\n" + "7677,Dark Drama,83,117,64\n"
			+ "7678,Jungle Birds,120,152,99\n" + "7679,Little Green Frog,153,182,138\n" + "7680,Quiet Kiwi,183,205,171\n"
			+ "7681,East of Eden,200,219,188\n" + "7682,Springfield,212,228,201\n" + "7683,Nature's Palette,224,235,214\n"
			+ "7684,Green Peace,232,239,222\n" + "7685,Woodland Park,99,113,69\n" + "7686,Forest Ranger,127,142,102\n"
			+ "7687,Cedar Lake,142,156,114\n" + "7688,Majestic Mountain,157,172,135\n" + "7689,Spanish Moss,174,188,154\n"
			+ "7690,Light Loden,200,214,182\n" + "7691,Villa Grove,214,224,199\n" + "7692,Gardener's Delight,226,232,211\n"
			+ "7693,Vivid Green,111,141,59\n" + "7694,Latest Lime,130,160,82\n" + "7695,Tropical Tempo,160,187,122\n"
			+ "7696,Season's Smile,181,203,147\n" + "7697,Lime of your Life,199,220,171\n" + "7698,Leap Frog,212,229,191\n"
			+ "7699,Island Life,226,237,209\n" + "7700,Green Tipped,239,242,224\n" + "7701,Scarborough Fair,114,186,25\n"
			+ "7702,Linden Leaf,132,194,54\n" + "7703,Summer Orchard,157,208,85\n" + "7704,Green Garland,184,221,125\n"
			+ "7705,East Estuarly,203,229,155\n" + "7706,Spring Clean-up,222,238,184\n" + "7707,Fresh Kiwi,234,242,206\n"
			+ "7708,Spring Sonata,242,243,222\n" + "7709,Latest Look,119,164,51\n" + "7710,Sour Apple,153,190,89\n"
			+ "7711,Lick of Lime,176,206,124\n" + "7712,Snappy Green,198,220,155\n" + "7713,Point Pleasant Heights,215,232,181\n"
			+ "7714,Glory of Spring,228,238,202\n" + "7715,Kiwi Kiss,235,240,213\n" + "7716,Spring Promise,238,241,221\n"
			+ "7717,Limerick Trick,125,136,70\n" + "7718,Jean's Greens,140,153,91\n" + "7719,Spring Ahead,168,180,124\n"
			+ "7720,English Countryside,192,201,153\n" + "7721,Green of Spring,205,216,171\n" + "7722,Pickof the Meadow,214,223,184\n"
			+ "7723,Glimpse of Spring,230,234,208\n" + "7724,New Green,235,237,217\n" + "7725,Luscious Lime,119,149,58\n"
			+ "7726,Green Apple Peels,151,178,93\n" + "7727,Limeade,173,197,125\n" + "7728,Spring Has Sprung,194,213,152\n"
			+ "7729,Loire Valley,210,227,177\n" + "7730,Green Acres,219,232,190\n" + "7731,Perennail Path,229,238,206\n"
			+ "7732,Soft Fern,236,240,215\n" + "7733,Chinesse Pea Pods,135,176,45\n" + "7734,Lime Sorbet,169,199,86\n"
			+ "7735,Twist of Lime,187,211,120\n" + "7736,Meandering Garden,207,226,153\n" + "7737,Spring Attitude,224,237,182\n"
			+ "7738,Park Picnic,229,239,191\n" + "7739,Brush of Green,235,241,204\n" + "7740,Spring Welcome,240,243,216\n"
			+ "7741,Sporting Green,160,188,27\n" + "7742,Burst of Lime,174,211,78\n" + "7743,Fresh Lettuce,199,224,123\n"
			+ "7744,Peeled Pistachio,218,233,160\n" + "7745,Chelsea Garden,229,239,182\n" + "7746,Spring Glen,234,239,195\n"
			+ "7747,Joyof Nature,239,243,210\n" + "7748,Soft Spring,242,244,220\n" + "7749,Lime Wedge,159,186,32\n"
			+ "7750,Sweet Kiwi,183,204,83\n" + "7751,Sunny Celery,200,217,118\n" + "7752,Laurel Park,217,228,155\n"
			+ "7753,Spring Preview,228,235,175\n" + "7754,French Garden,231,239,195\n" + "7755,Fresh Celery,242,242,207\n"
			+ "7756,Spring Vista,241,242,215\n" + "7757,Perennial Pleasure,177,198,42\n" + "7758,Green Zucchini,192,209,78\n"
			+ "7759,Balsam Bough,200,215,93\n" + "7760,Green Glamour,211,222,119\n" + "7761,Summer Soiree,218,229,153\n"
			+ "7762,English Herb,228,236,173\n" + "7763,Gardening Grace,236,239,184\n" + "7764,Subtle Spring,240,244,216\n"
			+ "7765,Parisian Park,150,165,49\n" + "7766,Jive Clive,174,187,88\n" + "7767,Alligator Alley,199,208,125\n"
			+ "7768,Spring Garden Walk,212,220,149\n" + "7769,Sparkling Spring,226,232,178\n" + "7770,Spring Bounty,231,235,188\n"
			+ "7771,Soft Shamrock,238,239,203\n" + "7772,Burst of Spring,241,240,213\n" + "7773,Sour Lime,199,212,46\n"
			+ "7774,Wow,210,219,77\n" + "7775,Lime Ricky,213,225,111\n" + "7776,Neon Lights,219,230,134\n"
			+ "7777,Fresh Sprout,222,230,159\n" + "7778,Green Mile,233,238,191\n" + "7779,Chipper Tint,238,238,200\n"
			+ "7780,Green Whisp,242,242,215\n" + "7781,Tuscany Hillside,111,113,69\n" + "7782,Point Verde,135,138,93\n"
			+ "7783,Aged Avocado,155,157,112\n" + "7784,Portsmouth Olive,170,172,134\n" + "7785,Golden Shores,185,188,153\n"
			+ "7786,Golden Chartreuse,205,207,171\n" + "7787,Spring Frolic,223,224,198\n" + "7788,A New Leaf,231,231,210\n"
			+ "7789,Cedar Edge,123,120,71\n" + "7790,Aged Olive,140,138,91\n" + "7791,Retro Avocado,153,151,100\n"
			+ "7792,Mossy Log,168,166,122\n" + "7793,Jungle Cane,188,187,146\n" + "7794,Hillsmere,209,209,168\n"
			+ "7795,Villa Nova,224,223,193\n" + "7796,Arbor Field,231,230,206\n" + "7797,Basil Pesto,140,141,64\n"
			+ "7798,Spring Asparagus,162,163,88\n" + "7799,Cool as a Cuke,185,187,122\n" + "7800,Spring Celebration,196,198,138\n"
			+ "7801,Pick of the Garden,218,220,170\n" + "7802,Las Virgenes Valley,226,228,185\n"
			+ "7803,Melody of Spring,237,236,208\n" + "7804,Winter Green,238,237,209\n" + "7805,Spring Fancy,148,144,67\n"
			+ "7806,Halls of Ivy,161,159,84\n" + "7807,Sweet Celery,175,171,98\n" + "7808,Young Green,187,185,119\n"
			+ "7809,Frontenac Hills,204,202,144\n" + "7810,Spring Farm,219,219,169\n" + "7811,Sunny Knoll,232,230,193\n"
			+ "7812,White Marsh,237,235,206\n" + "7813,Golden Olivette,134,125,71\n" + "7814,Foolish Quest,152,144,89\n"
			+ "7815,Dried Pine Needles,164,155,100\n" + "7816,Burton Willow,178,170,120\n" + "7817,Park Lane,196,189,144\n"
			+ "7818,Hopedale,212,207,162\n" + "7819,Veneta,224,218,181\n" + "7820,Edgemoor,237,236,214\n"
			+ "7821,National Forest,154,155,57\n" + "7822,Terra Verde,190,184,92\n" + "7823,Italian Olive,209,202,122\n"
			+ "7824,Garden Promende,214,209,135\n" + "7825,Meadow Marsh,224,220,157\n" + "7826,Sprig of Sage,235,230,180\n"
			+ "7827,Provincial Garden,239,236,195\n" + "7828,Spirit Island,242,238,207\n" + "7829,Miss Marigold,201,186,13\n"
			+ "7830,Sun Bright,231,216,90\n" + "7831,Gold Gold,235,222,122\n" + "7832,Golden Treasure,241,232,155\n"
			+ "7833,Sun Fun,248,240,184\n" + "7834,Gold Gleam,247,241,197\n" + "7835,Golden Season,246,242,214\n"
			+ "7836,Summer Fun,245,242,223\n" + "7837,Ornamental Grass,159,144,53\n" + "7838,Garden Element,186,171,88\n"
			+ "7839,Avalon,207,196,127\n" + "7840,Divine Vine,220,211,153\n" + "7841,Meadowland,234,226,179\n"
			+ "7842,Harmony Hills,241,236,201\n" + "7843,Kindred Spirit,242,237,211\n" + "7844,Angel Kiss,244,241,222\n"
			+ "7845,Veradale,121,112,57\n" + "7846,Olive Oil,159,148,93\n" + "7847,Sheffield,178,166,113\n"
			+ "7848,Bamboo Shoot,192,182,137\n" + "7849,Gold Mountain,206,198,158\n" + "7850,Banana Cream,222,215,179\n"
			+ "7851,Pale Payrus,231,224,195\n" + "7852,Windswept Sails,239,235,216\n" + "7853,The Open Range,185,166,55\n"
			+ "7854,September Sun,207,189,86\n" + "7855,Australian Outlook,223,209,125\n" + "7856,Goldiluxe,234,221,152\n"
			+ "7857,Honey Heaven,242,232,178\n" + "7858,Happy Honey,244,237,199\n" + "7859,Natural Linen,244,240,210\n"
			+ "7860,Thickened Cream,244,241,220\n" + "7861,Under the Sun,255,213,9\n" + "7862,Rajah Gold,254,225,74\n"
			+ "7863,Summer Yellow,255,233,122\n" + "7864,Lemon Burst,253,236,145\n" + "7865,Rise and Shine,249,240,178\n"
			+ "7866,Sunshiny,247,242,195\n" + "7867,Sunny Companion,245,241,207\n" + "7868,Summer Style,245,243,219\n"
			+ "7869,Golden Ray,255,201,0\n" + "7870,Sunflower Petal,255,216,64\n" + "7871,Country Sun,255,225,113\n"
			+ "7872,Saffron Smile,255,234,148\n" + "7873,Lemon Rose,251,239,183\n" + "7874,Sunny Sanibel,248,238,194\n"
			+ "7875,Shining Bright,247,243,214\n" + "7876,Soft Honey,246,243,223\n" + "7877,Golden Rattan,187,154,50\n"
			+ "7878,Slip into Sunset,204,172,78\n" + "7879,The Outback,218,186,97\n" + "7880,Honey Mustard,232,210,143\n"
			+ "7881,Sea Oats,240,223,164\n" + "7882,Sunny Disposition,243,229,183\n" + "7883,Yuma Sand,248,241,206\n"
			+ "7884,Irish Linen,247,242,217\n" + "7885,Gold Strike,169,136,64\n" + "7886,Botanica Gold,187,156,88\n"
			+ "7887,Sunshine Yellow,197,167,99\n" + "7888,Star Fire,209,183,122\n" + "7889,Pale Pollen,224,203,153\n"
			+ "7890,Sun Glory,235,218,172\n" + "7891,French Sonnet,240,227,190\n" + "7892,Pale Ivory,242,234,211\n"
			+ "7893,Devonshire,241,184,43\n" + "7894,Sunland Park,247,207,83\n" + "7895,Tons of Sun,249,218,116\n"
			+ "7896,Sunlit Sand,251,225,139\n" + "7897,Cream Custard,251,238,180\n" + "7898,Autumn Valley,250,240,189\n"
			+ "7899,Spring Fever,248,241,204\n" + "7900,Lynne Acres,246,242,216\n" + "7901,Dried Mustard,232,179,31\n"
			+ "7902,Somerton,243,200,80\n" + "7903,Mayan Maize,247,214,118\n" + "7904,Southern Exposure,250,227,154\n"
			+ "7905,Senegal Sun,249,235,178\n" + "7906,Fun in the Sun,248,239,196\n" + "7907,Vanilla Almond,248,241,209\n"
			+ "7908,Evening Moon,246,242,219\n" + "7909,Inca Gold,255,193,0\n" + "7910,Golden Girl,255,208,60\n"
			+ "7911,Ski Valley,255,223,116\n" + "7912,Solid Gold,255,230,151\n" + "7913,Golden Aura,253,236,176\n"
			+ "7914,Sundrenched,250,238,191\n" + "7915,Liquid Light,248,241,210\n" + "7916,Firefly Flicker,245,243,225\n"
			+ "7917,Golden Autumn,239,168,15\n" + "7918,Antique Gold,247,185,57\n" + "7919,Burnished Sun,254,202,97\n"
			+ "7920,Hawaiian Honey,255,217,139\n" + "7921,Sommerset,254,228,165\n" + "7922,Wild Honey,253,235,184\n"
			+ "7923,Sprinkled with Summer,250,238,201\n" + "7924,Lunar Luxury,248,240,212\n" + "7925,Field Gear,208,155,50\n"
			+ "7926,Serengeti Song,223,175,79\n" + "7927,Sari Suit,237,196,115\n" + "7928,Creased Khaki,246,214,150\n"
			+ "7929,Natural Raffia,249,226,170\n" + "7930,Home and Hearth,248,233,189\n" + "7931,Shredded Wheat,246,238,213\n"
			+ "7932,Washed Canvas,246,242,228\n" + "7933,Chapultepec,200,145,61\n" + "7934,Great Gaucho,217,165,84\n"
			+ "7935,West Warwick,230,185,114\n" + "7936,Hacienda Clay,237,198,135\n" + "7937,Sea of Sand,247,220,168\n"
			+ "7938,Clean Canvas,248,230,192\n" + "7939,Magnolia Bloom,246,238,216\n" + "7940,Moon Magic,245,241,228\n"
			+ "7941,Bright Lily,255,178,0\n" + "7942,Goldfinch,255,197,41\n" + "7943,Bright Fires,255,212,103\n"
			+ "7944,Tigger's Tail,255,223,141\n" + "7945,Bee Balm,255,232,166\n" + "7946,Tangerine Twist,253,235,184\n"
			+ "7947,Cornmeal,250,238,200\n" + "7948,Buttered Up,246,241,221\n" + "7949,Florida Orange,255,169,0\n"
			+ "7950,Firefly Glow,255,184,63\n" + "7951,Orange Spark,255,196,89\n" + "7952,Dreamsicle,255,214,139\n"
			+ "7953,Fairy Glitter,255,228,171\n" + "7954,Sparkle Tint,252,233,189\n" + "7955,Tinkebell Trail,250,236,198\n"
			+ "7956,Apricot Mousse,248,239,213\n" + "7957,Monarch Wing,255,152,5\n" + "7958,Pumpkin Harvest,255,176,57\n"
			+ "7959,Autumn's Charm,255,194,100\n" + "7960,Summer Sherbet,255,207,127\n" + "7961,Elberta Peaches,255,223,160\n"
			+ "7962,Zahria,251,234,193\n" + "7963,Apricotta,249,238,206\n" + "7964,Vanilla View,246,240,217\n"
			+ "7965,Mandarin Grove,200,128,53\n" + "7966,Autumn Beauty,222,155,82\n" + "7967,Seville Orange,238,182,121\n"
			+ "7968,Citrus Sherbet,245,197,143\n" + "7969,Coral Beach,251,217,171\n" + "7970,Such a Peach,249,225,188\n"
			+ "7971,Rave Rachel,246,234,210\n" + "7972,Soft Shoulders,245,240,226\n" + "7973,Haley's Comet,251,130,35\n"
			+ "7974,Tangelo Anna,255,160,71\n" + "7975,Sweet Michelle,255,181,106\n" + "7976,Mirasol Paula,255,206,149\n"
			+ "7977,Ariana,255,219,169\n" + "7978,Proud Mary,252,228,190\n" + "7979,Quiche Lorraine,250,234,205\n"
			+ "7980,Christi Cream,247,237,215\n" + "7981,Bergamot Orange,215,133,58\n" + "7982,Amber Autumn,231,156,85\n"
			+ "7983,Sirena Sun,240,176,117\n" + "7984,Baltic Amber,249,199,148\n" + "7985,Amber Moon,254,214,168\n"
			+ "7986,Moonlight Beach,252,223,186\n" + "7987,Cumberland Cream,248,231,204\n" + "7988,Moon Maiden,247,238,220\n"
			+ "7989,Bright Bittersweet,231,115,52\n" + "7990,Autumn Splendor,252,144,80\n" + "7991,Coral Canyon,255,169,117\n"
			+ "7992,Sunset Beach,255,195,152\n" + "7993,Melon Sorbet,255,211,173\n" + "7994,Peach Rose,253,225,197\n"
			+ "7995,Simply Sunset,250,231,209\n" + "7996,Villa Nor,247,238,223\n" + "7997,Deep Spice,207,106,51\n"
			+ "7998,Cimarron Trail,233,143,90\n" + "7999,Moroccan Spice,243,165,120\n" + "8000,Fawn Farrah,248,185,145\n"
			+ "8001,Dunhill,253,208,175\n" + "8002,Bashful Beige,251,218,190\n" + "8003,Pale Dawn,249,232,214\n"
			+ "8004,Thistle Down,245,240,228\n" + "8005,Sunbaked Earth,173,97,65\n" + "8006,Tuscan Terracotta,206,123,80\n"
			+ "8007,Beach Treasure,226,156,119\n" + "8008,Sun-warmed Tile,238,182,151\n" + "8009,Orange Essence,244,199,169\n"
			+ "8010,Peach Beach,246,210,182\n" + "8011,Toes in the Sand,247,220,198\n" + "8012,Milk Shake,247,228,210\n"
			+ "8013,Copper Moon,173,99,63\n" + "8014,Timeworn Terracotta,186,114,75\n" + "8015,Sunset Mesa,210,144,110\n"
			+ "8016,Coral Coast,221,161,127\n" + "8017,Salmon River,240,191,158\n" + "8018,Australian Apricot,244,206,177\n"
			+ "8019,Coral Cloud,247,222,200\n" + "8020,African Ivory,244,233,219\n" + "8021,Hot Shot,235,96,52\n"
			+ "8022,Mathew's Fire,248,133,86\n" + "8023,Orange You Glad,252,160,124\n" + "8024,Orange Nectar,255,185,156\n"
			+ "8025,Mango Tango,255,206,179\n" + "8026,Luminaria,254,220,199\n" + "8027,Peach Cashmere,250,230,214\n"
			+ "8028,Peach Complexion,246,235,223\n" + "8029,Persimmon,187,76,58\n" + "8030,Coral Cove,224,124,98\n"
			+ "8031,Rosy Coral,238,156,137\n" + "8032,Shade of Shell,246,179,163\n" + "8033,Young Girl,252,198,181\n"
			+ "8034,Mussel Shell,252,212,198\n" + "8035,Path of Petals,250,225,214\n" + "8036,First Love,248,231,222\n"
			+ "8037,Prairie Fire,230,96,67\n" + "8038,Sunset in Mykonos,243,125,99\n" + "8039,Autumn Kiss,251,171,153\n"
			+ "8040,Melon Medley,252,185,170\n" + "8041,Pink Morn,254,198,182\n" + "8042,Baby Cheeks,252,211,198\n"
			+ "8043,Dulce Day,251,224,214\n" + "8044,Sweet Icing,248,237,228\n" + "8045,Campfire Blaze,227,77,57\n"
			+ "8046,Australian Coral,243,122,106\n" + "8047,Adonis Glow,249,150,141\n" + "8048,Perfect Touch,253,176,169\n"
			+ "8049,Deco Shell,253,202,194\n" + "8050,Rose Hips,253,214,206\n" + "8051,Sherry Cream,250,225,217\n"
			+ "8052,Gossamer,247,234,228\n" + "8053,Grand Duke,202,81,67\n" + "8054,Fancy Nancy,230,126,120\n"
			+ "8055,Blossom Park,240,151,150\n" + "8056,Her Majesty,248,179,176\n" + "8057,Rose Point,253,199,197\n"
			+ "8058,Bloomsbury,253,207,204\n" + "8059,Morningside,251,223,220\n" + "8060,Devon Dawn,248,233,229\n"
			+ "8061,Salsa del Sol,221,66,55\n" + "8062,Gabriel's Gift,241,118,114\n" + "8063,Peaceful Princess,248,148,147\n"
			+ "8064,Patient Pink,254,169,168\n" + "8065,Spring Rose,255,199,197\n" + "8066,Pink Perfection,253,213,210\n"
			+ "8067,My Sweetheart,250,223,219\n" + "8068,Willow Creek,247,236,231\n" + "8069,Autumn Anthem,175,68,60\n"
			+ "8070,Rosy Red,202,97,99\n" + "8071,Tea Rose,222,133,139\n" + "8072,Clematis Blossom,233,154,160\n"
			+ "8073,Rosalie Rose,245,183,185\n" + "8074,Romantic Rose,249,200,201\n" + "8075,Sweet Treat,249,223,222\n"
			+ "8076,Petite Beauty,246,234,231\n" + "8077,Scarlet Sumac,179,74,66\n" + "8078,May Fair,204,103,101\n"
			+ "8079,Sweet Amelia,219,131,136\n" + "8080,Pink Carnation,237,163,166\n" + "8081,Desert Bloom,245,183,183\n"
			+ "8082,Dulce Crystal,250,194,196\n" + "8083,Pouf of Pink,249,213,211\n" + "8084,Pale Perfection,246,231,227\n"
			+ "8085,Red Baron,189,36,53\n" + "8086,Lady Love,222,105,119\n" + "8087,Wild Heather,237,140,156\n"
			+ "8088,Chelsea Rose,248,168,181\n" + "8089,Ballet Slippers,251,185,195\n" + "8090,Calique,252,202,208\n"
			+ "8091,Sweet Memories,252,218,222\n" + "8092,Pink Mist,250,227,228\n" + "8093,Painter's Red,207,36,43\n"
			+ "8094,P.J.'s,241,112,136\n" + "8095,Pink Posey,247,142,166\n" + "8096,Climbing Rose,252,174,192\n"
			+ "8097,Chenile Spread,254,193,207\n" + "8098,Fuzzy Slippers,253,212,220\n" + "8099,Beth's Smile,250,226,229\n"
			+ "8100,Winged Angel,247,237,234\n" + "8101,Prado Red,125,62,66\n" + "8102,Rose Queen,166,101,103\n"
			+ "8103,Mauve medley,179,115,118\n" + "8104,Vintage Rose,201,147,152\n" + "8105,Spring Cheer,216,169,176\n"
			+ "8106,Minute Mauve,232,190,193\n" + "8107,Berry Good,241,213,213\n" + "8108,Pale Petals,243,228,226\n"
			+ "8109,Fine Wine,128,52,68\n" + "8110,Wild Berry,180,104,112\n" + "8111,Melita,198,126,134\n"
			+ "8112,Wild Scottish Rose,206,141,152\n" + "8113,Sweet Heart,226,172,180\n" + "8114,Briar Rose,238,195,201\n"
			+ "8115,Primrose Cottage,246,218,219\n" + "8116,Blush of Spring,246,234,231\n" + "8117,Jay's New Toy,160,40,60\n"
			+ "8118,Lipstick Pink,188,94,107\n" + "8119,Rosey Bouquet,216,139,154\n" + "8120,Susan's Smile,226,159,172\n"
			+ "8121,Party Pink,240,182,194\n" + "8122,Blossom Beauty,243,197,205\n" + "8123,Go Girl!,245,212,216\n"
			+ "8124,Sweet Illusions,245,222,223\n" + "8125,Francesca,155,37,60\n" + "8126,Rich Desires,221,102,146\n"
			+ "8127,Karen's Kiss,235,140,179\n" + "8128,Budding Rose,243,173,202\n" + "8129,Josie's Joy,247,190,212\n"
			+ "8130,Rose Rhapsody,248,209,224\n" + "8131,First Dawn,249,220,229\n" + "8132,Pale Blush,247,233,234\n"
			+ "8133,It's the Berries,145,41,67\n" + "8134,Raisa,185,106,138\n" + "8135,Euphoric Rose,215,146,175\n"
			+ "8136,Baby Yourself,225,172,195\n" + "8137,Rose Camilla,243,190,209\n" + "8138,Baby Blush,245,207,219\n"
			+ "8139,Sweet Roses,245,220,227\n" + "8140,Pink Ice,247,236,235\n" + "8141,Fine Burgundy,133,58,94\n"
			+ "8142,The Marquis,183,112,146\n" + "8143,Santa Rosa,196,129,162\n" + "8144,Heirloom Rose,219,169,195\n"
			+ "8145,Roses in the Snow,235,192,213\n" + "8146,Smidgen of Cloud,240,206,220\n" + "8147,Sheridan,243,220,228\n"
			+ "8148,Prettiest Pale,244,230,233\n" + "8149,From the Heart,184,49,104\n" + "8150,Fuschia Flip,215,111,169\n"
			+ "8151,Passionate Pink,226,142,192\n" + "8152,Marguerite,234,163,206\n" + "8153,My Fair Lady,241,185,219\n"
			+ "8154,Spring Beauty,244,203,226\n" + "8155,Little Princess,243,214,229\n" + "8156,How Sweet it is!,244,233,234\n"
			+ "8157,Tart Heart,159,39,92\n" + "8158,Spring Cherry,213,108,173\n" + "8159,Cherub Kiss,222,139,192\n"
			+ "8160,Erin Mae,228,154,202\n" + "8161,Playful Pink,240,187,222\n" + "8162,Shasta Daisy Day,243,203,228\n"
			+ "8163,Darling Daughter,245,225,235\n" + "8164,Sweet Mystery,245,236,236\n" + "8165,Country Cranberry,108,51,79\n"
			+ "8166,Earth Fired Red,181,108,162\n" + "8167,Autumn Sedum,205,147,193\n" + "8168,French Rose,217,166,206\n"
			+ "8169,Rosarian,233,189,220\n" + "8170,Cabbage Rose,236,199,225\n" + "8171,Spring Petals,242,215,232\n"
			+ "8172,Rosy View,243,225,233\n" + "8173,Berry Bog,86,51,66\n" + "8174,Mauve Maiden,167,118,140\n"
			+ "8175,Evening Rose,189,149,171\n" + "8176,Chastity,207,171,190\n" + "8177,Mauve Mystique,225,192,207\n"
			+ "8178,Painted Daisy,233,208,217\n" + "8179,First Kiss,240,223,227\n" + "8180,Blushing Bride,244,235,234\n"
			+ "8181,Cranberry Bog,81,52,70\n" + "8182,Plum Wonderful,142,97,116\n" + "8183,The Contessa,175,135,155\n"
			+ "8184,Hills of Heather,196,160,176\n" + "8185,Floral Galore,206,172,187\n" + "8186,Christmas Rose,224,193,204\n"
			+ "8187,Fairy Tale,235,215,220\n" + "8188,Soft and Sweet,241,231,230\n" + "8189,Cherry Berry,72,54,67\n"
			+ "8190,Miss Marilyn,128,97,114\n" + "8191,Sitting Pretty,143,112,128\n" + "8192,Spring Song,161,131,149\n"
			+ "8193,Melrose,190,165,181\n" + "8194,Wedding Petals,211,185,196\n" + "8195,Crystal Blush,223,201,209\n"
			+ "8196,Pink Freeze,234,219,222\n" + "8197,So Merlot,80,50,72\n" + "8198,Orchard Plum,134,101,121\n"
			+ "8199,Beguiling Blossom,144,118,137\n" + "8200,Lady Like,163,138,158\n" + "8201,Light Rosa,191,171,186\n"
			+ "8202,Pink Peace,213,190,201\n" + "8203,Sweet and Sassy,233,216,221\n" + "8204,Daybreak Mood,242,235,233\n"
			+ "8205,Autumn Plum,80,58,74\n" + "8206,Lady Carlyle,127,109,120\n" + "8207,Rosabella,147,130,140\n"
			+ "8208,Lida Rose,163,148,159\n" + "8209,Apple Blossom Time,191,179,188\n" + "8210,Pretty Princess,213,197,202\n"
			+ "8211,Placid Pink,230,219,220\n" + "8212,Magical Mourn,236,228,227\n" + "8213,Dark Berry,64,53,59\n"
			+ "8214,Plum Island,123,110,115\n" + "8215,Lavender Rose,146,134,138\n" + "8216,Heather Ridge,172,163,168\n"
			+ "8217,Romantic Light,188,179,183\n" + "8218,Easter Egg,210,199,200\n" + "8219,Plum Proud,222,213,213\n"
			+ "8220,Grape Expectations,234,228,225\n" + "8221,Top of the Mountain,71,63,58\n" + "8222,Towering Timber,97,90,88\n"
			+ "8223,Wildwood,125,119,120\n" + "8224,Wolf Ridge,156,151,150\n" + "8225,Graylyn,181,175,171\n"
			+ "8226,Silver Glade,192,186,182\n" + "8227,Spirit Wood,203,199,196\n" + "8228,Worn Silver,227,223,218\n"
			+ "8229,Evening Empress,67,60,60\n" + "8230,Zuli,92,88,91\n" + "8231,Last Light,111,107,110\n"
			+ "8232,Girgitta,134,133,138\n" + "8233,Heather Harmony,162,160,164\n" + "8234,Pashmina,186,182,183\n"
			+ "8235,Sweet Musette,216,213,212\n" + "8236,Iced Silver,233,230,227\n" + "8237,Indulgent Iris,48,48,52\n"
			+ "8238,KinKaid,85,86,98\n" + "8239,Highland Thistle,107,110,124\n" + "8240,Palace Prince,154,156,168\n"
			+ "8241,Soft Twilight,177,177,186\n" + "8242,Baby Baron,193,192,200\n" + "8243,Patchoulie,208,207,212\n"
			+ "8244,Lavender Dew,218,218,220\n" + "8245,In the Dark,55,56,60\n" + "8246,Five O'Clock Shadow,89,91,99\n"
			+ "8247,Gray Whale Cove,109,111,120\n" + "8248,Shadow Mountain,126,130,141\n" + "8249,Bethel Corner,161,165,173\n"
			+ "8250,October Sky,185,186,190\n" + "8251,White Palace,210,210,211\n" + "8252,Billowing Clouds,221,220,220\n"
			+ "8253,Kitty Kitty,40,40,41\n" + "8254,Smoky Hearth,87,93,101\n" + "8255,Made in the Shade,106,113,121\n"
			+ "8256,Madison Grey,148,156,164\n" + "8257,Dolphin Dance,173,178,183\n" + "8258,Where there is Smoke,201,204,206\n"
			+ "8259,Heirloom Silver,226,227,226\n" + "8260,Mercury,239,238,233\n" + "8261,New Uniform,72,72,76\n"
			+ "8262,Blue Lake,86,98,107\n" + "8263,Romantic Mood,99,111,120\n" + "8264,Mirador,116,132,144\n"
			+ "8265,Brookview,142,156,166\n" + "8266,Bali Blue,160,179,189\n" + "8267,Quiet Sentiment,192,203,208\n"
			+ "8268,Moonlight Blue,216,221,222\n" + "8269,In the Navy,51,61,70\n" + "8270,Blazing Sky,72,93,107\n"
			+ "8271,Tucker's Toy,108,130,146\n" + "8272,Blue Horizon,140,161,175\n" + "8273,Grand Bay,158,179,191\n"
			+ "8274,Sky's the Limit,181,197,206\n" + "8275,Clear to See,207,217,221\n" + "8276,Snippet of Blue,225,230,230\n"
			+ "8277,Around Midnight,50,62,67\n" + "8278,Colter Bay,73,94,100\n" + "8279,You're Dreaming,104,127,134\n"
			+ "8280,Giverny Pond,132,151,159\n" + "8281,Spirit River,160,182,185\n" + "8282,Restful Refuge,183,199,201\n"
			+ "8283,Blue Star,210,220,219\n" + "8284,Whisper Soft Breeze,229,233,228\n" + "8285,Contessa's Cape,53,55,54\n"
			+ "8286,Charcoal Shadow,85,90,91\n" + "8287,Grafton Grey,98,103,104\n" + "8288,Stone Age,128,135,137\n"
			+ "8289,Cold Steel,158,163,165\n" + "8290,Prairie Smoke,187,191,189\n" + "8291,Grey Mare,208,210,208\n"
			+ "8292,Quick Silver,230,230,225\n" + "8293,Carbon Copy,61,57,51\n" + "8294,Dark Shadows,94,93,89\n"
			+ "8295,Cast in Stone,131,131,130\n" + "8296,Diamond Heights,160,160,158\n" + "8297,Platinum Plate,183,182,177\n"
			+ "8298,Silver Queen,201,199,195\n" + "8299,Ice Age,215,213,208\n" + "8300,Snowflake Confetti,226,224,219\n"
			+ "8301,Opening Night,67,67,63\n" + "8302,Great Graphite,92,93,91\n" + "8303,Shadow Dance,108,109,107\n"
			+ "8304,Grey Matters,129,131,130\n" + "8305,Titanic Grey,159,162,161\n" + "8306,Zephyr,184,185,180\n"
			+ "8307,Fading Fog,201,201,197\n" + "8308,Whispering Smoke,214,214,209\n" + "8309,Midnight in the Tropics,63,67,65\n"
			+ "8310,Shady Place,88,97,95\n" + "8311,Roman Stone,105,113,112\n" + "8312,Gothic Grey,126,135,135\n"
			+ "8313,Raw Steel,154,162,162\n" + "8314,Wintry Sky,177,184,181\n" + "8315,Grey Mist,190,196,191\n"
			+ "8316,First Frost,218,221,216\n" + "8317,Dramatic Black,60,65,61\n" + "8318,Twilight Reigns,86,94,92\n"
			+ "8319,Lost Lake,100,109,106\n" + "8320,Grey Array,119,130,129\n" + "8321,Silver Rain,147,156,154\n"
			+ "8322,Elegent Excelsior,190,196,190\n" + "8323,Clear Frost,206,209,204\n" + "8324,Silver Stream,220,221,216\n"
			+ "8325,Dark Moon,74,75,67\n" + "8326,Castlemare,96,99,91\n" + "8327,Burnished Pewter,110,114,105\n"
			+ "8328,Slippery Shale,131,135,129\n" + "8329,Pussy Willow,154,159,153\n" + "8330,Hi Ho Silver,184,186,176\n"
			+ "8331,Winter Way,197,198,189\n" + "8332,Wiberian Snowflake,219,219,211\n" + "8333,Moonless Sky,57,63,63\n"
			+ "8334,Wrapped in Twilight,92,106,106\n" + "8335,Rio Bravo,110,124,123\n" + "8336,Pools of Blue,132,147,148\n"
			+ "8337,Waterby,159,172,173\n" + "8338,Quiet Cove,187,198,195\n" + "8339,Dancing Bubbles,198,208,204\n"
			+ "8340,Whispering Waterfall,214,220,216\n" + "8341,Cape Royal,40,66,67\n" + "8342,Under Water World,90,113,109\n"
			+ "8343,Forest Falls,127,150,149\n" + "8344,Mystic Lake,159,179,177\n" + "8345,Sea Dreams,176,198,192\n"
			+ "8346,Misty Harbor,195,213,207\n" + "8347,Ocean Cliffs,219,228,223\n" + "8348,Water Spirit,232,235,228\n"
			+ "8349,Forest Glen,55,67,58\n" + "8350,Lonely Cove,88,110,98\n" + "8351,Tree of Life,100,123,110\n"
			+ "8352,Shady Cove,119,142,132\n" + "8353,Winchester Bay,147,168,159\n" + "8354,Soft Spruce,177,197,186\n"
			+ "8355,Mr.Olympia,195,211,200\n" + "8356,Forest Night,216,226,217\n" + "8357,Shade of Night,69,89,72\n"
			+ "8358,Bayside,86,112,95\n" + "8359,Bayou Bay,109,136,117\n" + "8360,Water Music,119,146,131\n"
			+ "8361,Crystal Falls,149,172,159\n" + "8362,Sweet Slumber,185,207,192\n" + "8363,Brookhollow,206,221,209\n"
			+ "8364,Belle Chateau,227,233,224\n" + "8365,Opera Evening,73,81,70\n" + "8366,Logan Lake,97,110,99\n"
			+ "8367,Green Shadow,118,131,119\n" + "8368,River Rhythm,136,150,140\n" + "8369,Artful Green,160,173,163\n"
			+ "8370,Rain Mist,188,200,188\n" + "8371,London Fog,214,221,211\n" + "8372,Spirit Wind,234,236,228\n"
			+ "8373,Jungle Fever,77,87,69\n" + "8374,Pine Frost,90,106,89\n" + "8375,White City,125,142,126\n"
			+ "8376,Northwoods Nights,156,170,156\n" + "8377,Nature's Hide-away,179,193,176\n" + "8378,The Nile Valley,194,206,192\n"
			+ "8379,Bayleaf Brew,213,221,209\n" + "8380,Cottonwood Heights,223,228,220\n" + "8381,Glade Creek,81,95,68\n"
			+ "8382,Spruce Spring,108,128,99\n" + "8383,Maine Mist,123,142,112\n" + "8384,Green Silence,146,165,140\n"
			+ "8385,When Twilight Falls,166,184,162\n" + "8386,Eucalyptsu Leaf,185,203,180\n" + "8387,Tudor Grove,208,221,203\n"
			+ "8388,Spinney Mountain,230,235,223\n" + "8389,Irish Moss,80,86,70\n" + "8390,Glen Ivy,104,112,96\n"
			+ "8391,Valley Vista,119,127,110\n" + "8392,Majestic Evergreen,133,143,128\n" + "8393,Hidden Ravine,161,170,157\n"
			+ "8394,Gardening Trend,187,196,180\n" + "8395,Wild Grass,207,213,200\n" + "8396,Ridgefield,222,225,213\n"
			+ "8397,Clearfield,89,92,74\n" + "8398,Spring's Eve,108,113,94\n" + "8399,Maid of the Mist,140,146,128\n"
			+ "8400,Pineview,150,156,138\n" + "8401,Song of Nature,170,175,158\n" + "8402,Fernwood,192,197,176\n"
			+ "8403,Vintage Find,206,209,192\n" + "8404,Sge Tinged,230,230,217\n" + "8405,Ladies' Night,90,96,70\n"
			+ "8406,Green Dusk,116,125,98\n" + "8407,Port Alice,134,143,115\n" + "8408,Woodland Waterfall,158,167,143\n"
			+ "8409,Dream Weaver,176,184,162\n" + "8410,Water Magic,195,203,179\n" + "8411,Mystical Mist,218,224,205\n"
			+ "8412,Glacier Valley,236,237,224\n" + "8413,Evergreen Trail,97,107,73\n" + "8414,Old Growth Forest,112,127,94\n"
			+ "8415,Buchart Gardens,128,142,106\n" + "8416,Silver Mound,142,156,127\n" + "8417,Lamb's Ear,172,184,157\n"
			+ "8418,Foresta,195,207,180\n" + "8419,Fraser Lake,208,218,193\n" + "8420,Hyde Park,222,229,211\n"
			+ "8421,Forune Leaves,89,88,70\n" + "8422,Hampstead,107,107,90\n" + "8423,French Clay,139,140,125\n"
			+ "8424,Rock Wall,151,152,137\n" + "8425,Marble Quarry,171,171,157\n" + "8426,Dillard,196,194,176\n"
			+ "8427,Wishing Star,218,216,201\n" + "8428,Glacier Ridge,235,233,222\n" + "8429,Bravo Brown,75,70,57\n"
			+ "8430,Rock of Ages,111,106,93\n" + "8431,Rolling Stone,120,116,102\n" + "8432,Garden Bench,139,137,126\n"
			+ "8433,Ashford,169,167,156\n" + "8434,Silver Spree,194,189,175\n" + "8435,Pewter Moon,216,212,201\n"
			+ "8436,White Delight,234,231,223\n" + "8437,Pilot Rock,91,81,65\n" + "8438,Castle Dale,110,102,91\n"
			+ "8439,Hidcote Manor,130,122,110\n" + "8440,Granite Cliff,148,141,132\n" + "8441,Zanzibar,177,169,157\n"
			+ "8442,Weathered White,213,205,191\n" + "8443,Silver Plume,222,217,205\n" + "8444,Siera Blanca,240,237,228\n"
			+ "8445,Birch Island,93,82,67\n" + "8446,Limestone Point,111,100,84\n" + "8447,Drayton Valley,130,119,102\n"
			+ "8448,Allegany,150,141,127\n" + "8449,Modermist,169,160,147\n" + "8450,Turiya,208,199,182\n"
			+ "8451,Perfect Interlude,220,212,198\n" + "8452,Blooming Vista,229,222,210\n" + "8453,Mocha Mousse,102,89,71\n"
			+ "8454,Creme de Caramel,121,107,86\n" + "8455,Tropical Tan,152,140,122\n" + "8456,Bristol Beige,177,166,148\n"
			+ "8457,Bamboo Beach,202,188,168\n" + "8458,Sail Cloth,205,193,175\n" + "8459,Travertine Trail,224,216,201\n"
			+ "8460,Bridal Wreath,231,225,213\n" + "8461,Stone Wall,96,87,69\n" + "8462,Carlton Clay,113,105,88\n"
			+ "8463,Rockvale,132,123,106\n" + "8464,Utility Wear,152,143,128\n" + "8465,Homespun Linen,178,171,157\n"
			+ "8466,Star Light,202,193,177\n" + "8467,Desert Palm,215,208,193\n" + "8468,Savana Oaks,227,220,207\n"
			+ "8469,Norwegian Wood,80,73,59\n" + "8470,Fair Fieldstone,114,105,91\n" + "8471,Greyswood,132,123,109\n"
			+ "8472,Wild Mushroom,168,161,150\n" + "8473,Apollodorous,198,191,178\n" + "8474,Grey Ghost,210,202,191\n"
			+ "8475,Sierra Snow,222,216,206\n" + "8476,White Now!,234,229,221\n" + "8477,Woven Willow,114,104,70\n"
			+ "8478,Manchester Mood,131,125,96\n" + "8479,Sandalwood Tan,145,139,110\n" + "8480,Head for the Beach,161,157,132\n"
			+ "8481,Beach Bum,203,197,171\n" + "8482,Sand Castle,213,208,185\n" + "8483,Creamy Natural,235,231,216\n"
			+ "8484,Pale Face,242,240,229\n" + "8485,Dark Nushroom,117,106,70\n" + "8486,Nathanie Hall,130,121,88\n"
			+ "8487,Country Legend,144,132,95\n" + "8488,Ventana,161,151,118\n" + "8489,Light Clay,188,179,150\n"
			+ "8490,Hartwell House,209,200,170\n" + "8491,Fired Bisque,225,218,196\n" + "8492,Classic Ivory,238,234,219\n"
			+ "8493,Olive Grove,97,84,62\n" + "8494,African Plain,145,130,102\n" + "8495,Highland Grass,161,146,118\n"
			+ "8496,Westover Hills,176,163,140\n" + "8497,Baja Beach,200,189,169\n" + "8498,Bleached Burl,226,217,197\n"
			+ "8499,Meadow Day,232,225,209\n" + "8500,Campiello,240,235,223\n" + "8501,Brown Mountain,142,119,66\n"
			+ "8502,Sandhurst,164,141,89\n" + "8503,Barefoot Beach,178,154,103\n" + "8504,Happy Camper,190,170,124\n"
			+ "8505,Western Wear,210,192,152\n" + "8506,Dustry Trail,226,209,169\n" + "8507,Barely Dawn,240,229,203\n"
			+ "8508,Dover Tint,243,236,216\n" + "8509,Cozy Cabin,130,107,66\n" + "8510,Woodriff,160,136,92\n"
			+ "8511,Soft Moccasin,178,155,110\n" + "8512,Serengeti Safari,187,167,128\n" + "8513,Pale Portabella,210,193,159\n"
			+ "8514,Tropical Straw,226,211,178\n" + "8515,Organic Cotton,237,227,203\n" + "8516,Cottage White,242,234,215\n"
			+ "8517,Golden Mist,153,114,59\n" + "8518,Golden Prairie,180,141,84\n" + "8519,Sheer Exposure,189,150,94\n"
			+ "8520,Balsam Brown,204,169,120\n" + "8521,Ferncliffe,222,193,151\n" + "8522,Skin Light,236,211,169\n"
			+ "8523,Aged Parchment,243,225,193\n" + "8524,Cloud of Cream,244,234,208\n" + "8525,Royal Crown,145,113,75\n"
			+ "8526,Mexican Hills,163,133,93\n" + "8527,Gold Promise,181,152,110\n" + "8528,Victorian Gold,191,163,127\n"
			+ "8529,Star of the Garden,212,190,159\n" + "8530,Simply Tan,227,208,177\n" + "8531,Limestone Ridge,236,220,194\n"
			+ "8532,Golden Pastel,240,228,208\n" + "8533,Carmel Candy,144,107,67\n" + "8534,Caramel Mountain,162,125,86\n"
			+ "8535,Tumble Tan,176,142,103\n" + "8536,Bernard Beach,190,161,127\n" + "8537,Washed Khaki,211,183,152\n"
			+ "8538,Timothy Tan,227,203,172\n" + "8539,Stilwell Beige,235,217,190\n" + "8540,Oat Straw,242,228,208\n"
			+ "8541,Friar's Cloak,128,99,69\n" + "8542,Gingerbread Man,139,112,82\n" + "8543,Lescamela Vanilla,158,128,97\n"
			+ "8544,Under Cover,178,152,124\n" + "8545,Brittany Beige,193,171,143\n" + "8546,Tortilla,213,191,163\n"
			+ "8547,Chapelle Tint,225,209,187\n" + "8548,Haverstraw,233,221,203\n" + "8549,Latte Please,119,91,65\n"
			+ "8550,Dig It,136,108,83\n" + "8551,Pocahontas,164,139,116\n" + "8552,Swiss Cream,190,168,147\n"
			+ "8553,Rocio,212,189,165\n" + "8554,Heritage Hills,220,199,177\n" + "8555,Tender Tan,230,213,195\n"
			+ "8556,Whisper of White,237,224,209\n" + "8557,Fallen Leaf,158,110,65\n" + "8558,African Desert,174,129,88\n"
			+ "8559,Supreme Bena,202,162,125\n" + "8560,Brownstone,220,187,154\n" + "8561,Legato Lane,234,206,173\n"
			+ "8562,Palace Hill,238,213,184\n" + "8563,Julesberg,243,224,200\n" + "8564,Navarro,245,231,212\n"
			+ "8565,Pinecone Path,131,93,62\n" + "8566,Wildwood Bay,160,122,90\n" + "8567,Rustic Charm,177,139,104\n"
			+ "8568,Earthy Tan,190,155,126\n" + "8569,Early Tan,211,179,152\n" + "8570,Regina Beach,231,205,179\n"
			+ "8571,Dune Walk,235,213,190\n" + "8572,Sandolla Beach,243,231,215\n" + "8573,Mochaccino,135,98,68\n"
			+ "8574,Burnished Caramel,153,115,85\n" + "8575,Benetello,166,130,101\n" + "8576,Country Life,179,146,119\n"
			+ "8577,Soft Buckskin,205,176,151\n" + "8578,Sandunia,224,196,170\n" + "8579,Baked Biscuit,232,210,187\n"
			+ "8580,Bare Bone,241,226,210\n" + "8581,Western Pursuit,125,86,58\n" + "8582,Maple Sugar,151,112,85\n"
			+ "8583,Carmel Valley,169,130,102\n" + "8584,Sandy's Shores,177,142,118\n" + "8585,Sands of Time,203,171,149\n"
			+ "8586,Big on Beige,222,192,168\n" + "8587,Fair Ivory,235,215,195\n" + "8588,Bare Essential,243,232,220\n"
			+ "8589,Warrior King,161,99,58\n" + "8590,Chamois Shirt,180,121,80\n" + "8591,Vizcaino Desert,205,150,113\n"
			+ "8592,Fresh Sawdust,224,178,145\n" + "8593,Beachville,237,198,165\n" + "8594,Taffy Suprise,240,206,175\n"
			+ "8595,Beach Walk,245,219,193\n" + "8596,Crystal Beach,247,235,219\n" + "8597,Soul of the Earth,113,77,60\n"
			+ "8598,Terrific Tan,163,114,85\n" + "8599,Brighton Beach,180,134,105\n" + "8600,Southwest Sand,193,151,126\n"
			+ "8601,Beauty and the Beach,208,169,146\n" + "8602,Face of Innocence,225,191,165\n" + "8603,Sunwashed Beach,239,218,200\n"
			+ "8604,Moongaze,244,229,214\n" + "8605,Truffle Trouble,157,76,55\n" + "8606,Rustic Hills,169,99,73\n"
			+ "8607,Spice Island,194,130,107\n" + "8608,Copperfield,216,160,139\n" + "8609,Ancient Inca,232,182,158\n"
			+ "8610,Doug's Dale,234,185,163\n" + "8611,Tangier Tan,242,204,185\n" + "8612,Mariah,246,223,208\n"
			+ "8613,Old Brick,137,76,53\n" + "8614,Fox Wood,164,99,77\n" + "8615,Copper Coast,180,116,94\n"
			+ "8616,Rustic Pottery,203,148,130\n" + "8617,Sunbaked Clay,216,167,150\n" + "8618,Wasaga Beach,229,186,167\n"
			+ "8619,In the Buff,241,211,196\n" + "8620,Kensington,246,231,220\n" + "8621,Brown Braid,128,75,61\n"
			+ "8622,Hannah's Henna,147,91,72\n" + "8623,Quiet Kona,164,107,88\n" + "8624,Canyonland,202,156,142\n"
			+ "8625,Taupe Tease,220,177,160\n" + "8626,Freedom Trail,229,195,181\n" + "8627,By the Beach,240,216,204\n"
			+ "8628,Wonderful White,244,226,215\n" + "8629,Majestic Ridge,140,62,45\n" + "8630,Pebblestone Clay,174,96,73\n"
			+ "8631,Prairie Island,196,124,104\n" + "8632,Rocky Cliff,218,152,133\n" + "8633,Timber Ridge,232,172,150\n"
			+ "8634,Stoney Creek,242,199,181\n" + "8635,Fresh Air,248,223,211\n" + "8636,Abbey Lane,248,237,228\n"
			+ "8637,Spice Variety,105,55,51\n" + "8638,Southwest Spirit,148,91,75\n" + "8639,Point Sienna,165,108,93\n"
			+ "8640,Topaz Tease,216,169,155\n" + "8641,Warm Sands,216,169,155\n" + "8642,Parma,228,188,174\n"
			+ "8643,Almond Kiss,236,204,192\n" + "8644,Bleached Ivory,242,217,207\n" + "8645,Bistro Brown,101,71,55\n"
			+ "8646,Mocha Java,127,95,81\n" + "8647,Pale Palomino,153,122,108\n" + "8648,Reuben Ridge,168,140,129\n"
			+ "8649,Stream Stone,186,160,150\n" + "8650,Sandstorm,207,182,169\n" + "8651,Beach Bound,221,198,187\n"
			+ "8652,Beige Bluff,238,225,215\n" + "8653,Jeff's Java,82,60,50\n" + "8654,Light Roast,114,92,82\n"
			+ "8655,Mocha Cafe,139,115,105\n" + "8656,Open Road,173,154,146\n" + "8657,Dancing Deer,195,175,165\n"
			+ "8658,Roanoke,205,187,177\n" + "8659,Pale Starlet,219,203,194\n" + "8660,Turkish Towel,237,225,216\n"
			+ "8661,Rich Turned Earth,100,66,55\n" + "8662,Mountain Lodge,132,95,84\n" + "8663,Casle Ridge,155,122,114\n"
			+ "8664,Elegant Fawn,184,154,146\n" + "8665,Claudio's Eyes,203,175,165\n" + "8666,Tumbleweed,216,193,184\n"
			+ "8667,White Knight,225,207,199\n" + "8668,Lone Star,234,219,212\n" + "8669,Autumn's Bronze,137,61,54\n"
			+ "8670,Penny Lane,166,82,68\n" + "8671,Ginger Jar,182,103,92\n" + "8672,Cinnamon Rose,207,133,123\n"
			+ "8673,Tuscan Trail,235,172,160\n" + "8674,Coral Bells,242,191,180\n" + "8675,Rogue Bluff,247,216,206\n"
			+ "8676,Castleford,246,233,225\n" + "8677,Camrose Hill,144,50,55\n" + "8678,Glen Wood,173,95,88\n"
			+ "8679,Earthly Delights,183,105,99\n" + "8680,Balsam,197,128,126\n" + "8681,Arborwood,215,153,152\n"
			+ "8682,Paradise Hill,239,191,187\n" + "8683,Rustic Grace,245,214,210\n" + "8684,Arapahoe,247,231,226\n"
			+ "8685,Wendy Way,104,48,51\n" + "8686,Chocolate Cherry,130,87,87\n" + "8687,Roshen Ridge,152,117,117\n"
			+ "8688,Taryn Hills,181,149,149\n" + "8689,Demetrio,204,171,169\n" + "8690,Chambord Charm,217,190,188\n"
			+ "8691,Mohican Mist,229,205,202\n" + "8692,Soft Sunrise,236,218,215\n" + "8693,Cheerful Cherry,116,58,61\n"
			+ "8694,Spring Bliss,140,97,101\n" + "8695,Darius Dawn,167,127,135\n" + "8696,Pampered Pink,192,157,163\n"
			+ "8697,Spring Thing,213,177,182\n" + "8698,Think About It,224,195,197\n" + "8699,Prelude to Pink,235,214,214\n"
			+ "8700,Pillow Talk,240,225,225\n" + "8701,Very Berry,114,55,70\n" + "8702,Rosey Glow,158,106,115\n"
			+ "8703,Rose Antiqua,182,134,145\n" + "8704,Noah's Ark,208,167,176\n" + "8705,Laureate,228,187,194\n"
			+ "8706,Spring Sprig,234,201,206\n" + "8707,Pearl Pink,240,213,215\n" + "8708,Arctic Lights,244,224,224\n"
			+ "8709,Wine Country,119,68,79\n" + "8710,Mi Amor,146,96,103\n" + "8711,Merry Meredith,173,127,137\n"
			+ "8712,Cosmos Kiss,197,158,166\n" + "8713,Shrub Rose,212,177,185\n" + "8714,Andrea's Anticipation,218,186,192\n"
			+ "8715,Easterville,233,209,213\n" + "8716,Soft Shell,242,229,227\n" + "8717,Italian Eggplant,105,68,84\n"
			+ "8718,Vintner's Valley,141,102,119\n" + "8719,Lucky Lilac,154,115,132\n" + "8720,Lavendare,169,134,153\n"
			+ "8721,Lovely Lavender,199,169,185\n" + "8722,Mirabella,220,193,205\n" + "8723,Pleasant Pastel,235,216,221\n"
			+ "8724,Liquid Lavender,237,225,225\n" + "8725,Be Imperial,98,65,75\n" + "8726,Vendage,130,98,107\n"
			+ "8727,Plum Peak,152,122,128\n" + "8728,Arrabella,180,153,164\n" + "8729,Glory Days,199,173,183\n"
			+ "8730,Yesterday's Roses,209,186,194\n" + "8731,Soft Cashmere,229,213,215\n" + "8732,Pink Pixie,237,225,226\n"
			+ "8733,Winter Plum,76,53,65\n" + "8734,Hedgerow Berries,123,97,100\n" + "8735,Plumeria,136,110,114\n"
			+ "8736,Blurple,158,131,137\n" + "8737,Rozetta,178,158,163\n" + "8738,Old Garden Roses,211,191,193\n"
			+ "8739,Sophia,228,214,214\n" + "8740,Pink Divinity,234,222,219\n" + "8741,Dame Margaret,84,63,56\n"
			+ "8742,Powderhorn Manor,107,85,81\n" + "8743,Rave Raisin,132,113,112\n" + "8744,Luberon,163,144,143\n"
			+ "8745,Toasted Rose,187,168,164\n" + "8746,Mauve Star,203,186,181\n" + "8747,Natalia,217,203,198\n"
			+ "8748,Soothing Spring,234,225,221\n" + "8749,Wrightsford,69,54,47\n" + "8750,Mohawk Valley,111,94,86\n"
			+ "8751,Toasted Taupe,123,106,97\n" + "8752,Utopia,143,128,122\n" + "8753,Gypsum Gap,168,155,149\n"
			+ "8754,Castellina,195,181,172\n" + "8755,Avorio,210,199,190\n" + "8756,Miguel Angel,221,211,203\n"
			+ "8757,Coffee Connoisseur,94,79,64\n" + "8758,Evening Shade,114,101,87\n" + "8759,Woodbridge,135,120,107\n"
			+ "8760,Old English Castle,150,138,126\n" + "8761,Kelmscott,175,164,153\n" + "8762,Master Manuel,198,185,172\n"
			+ "8763,Olympic Circle,217,207,195\n" + "8764,Lamb's Wool,231,224,215\n" + "8765,Shady Side,95,75,58\n"
			+ "8766,Brown Town,124,105,90\n" + "8767,Java'n Cream,144,125,109\n" + "8768,Faded Beige,160,144,131\n"
			+ "8769,Taupe View,177,163,151\n" + "8770,Beige Rage,200,185,170\n" + "8771,Pink Fluff,219,208,197\n"
			+ "8772,Mountain Peak,236,229,220\n" + "8773,Cranberry Craze,96,75,56\n" + "8774,Cameroon Bay,122,101,85\n"
			+ "8775,Antigua Rose,151,133,118\n" + "8776,Ashbury,176,158,144\n" + "8777,Beach Party,198,179,163\n"
			+ "8778,Walnut Cream,212,196,181\n" + "8779,Canton Cotton,225,212,198\n" + "8780,Southern Sand,232,222,211\n"
			+ "8781,Whispy Mint,239,241,229\n" + "8782,Biscuit Beige,241,230,215\n" + "8783,Amber Tint,247,240,224\n"
			+ "8784,Vanilla Mist,238,228,212\n" + "8785,Arizona Desert,229,215,195\n" + "8786,Antique Lace,233,224,207\n"
			+ "8787,Latte Light,241,238,227\n" + "8788,Buff Tint,243,233,218\n" + "8789,Bountiful Beige,241,233,219\n"
			+ "8790,Beige Race Fever,231,221,208\n" + "8791,Warm Cream,246,243,231\n" + "8792,Sandilight,243,234,221\n"
			+ "8793,Gossamer Wings ,241,235,223\n" + "8794,White Hush,244,242,234\n" + "8795,Mobe Pearl,243,239,230\n"
			+ "8796,Swan Wing,245,238,228";

    /**
     * Tag for every message from the tests. setup uses its own local tag with the same text, so
     * parse errors show up under the same tag as test results.
     */
    private static final String LOG_TAG = "TestPeppermint";
    
    /**
     * One parsed row of the color table. It is a non-static inner class, so each instance keeps a
     * reference to the TestPeppermint that created it. Fields stay public and mutable because
     * setup fills them one at a time after construction. An entry reaches the map only after all
     * five fields have been set.
     */
    class TOALibraryFandeckEntry {
        /**
         * First field of a table row, kept as text and used as the map key. checkInk looks it up
         * with the ink's short name, so the two must match exactly, with no parsing or trimming.
         */
        public String code = null;
        /**
         * Second field of a row, kept exactly as written, spaces included. checkInk compares it
         * with the ink's full name by exact String comparison.
         */
        public String name = null;
        /**
         * Third field, parsed with Integer.parseInt; in the table it lies in 0 to 255. For the row
         * starting with 7101 it is 102.
         */
        public int red = 0;
        /**
         * Fourth field, parsed the same way as red; 54 for the row starting with 7101.
         */
        public int green = 0;
        /**
         * Fifth field, parsed the same way; 83 for the row starting with 7101.
         */
        public int blue = 0;
    }

    /**
     * Lookup from color code to expected entry. It stays null until setup runs, so calling the
     * TOALibrary checkInk before setup throws NullPointerException at containsKey. runTest01 calls
     * setup first for this reason. If a code appears twice, HashMap.put keeps only the last row
     * for it.
     */
    private HashMap<String, TOALibraryFandeckEntry> mTOALibraryFandeck = null;

    /**
     * Test having all value 
     * - 1 to 1 mapping colorcode to name
     */
    public void runTest01() {
        // Has to run before any checkInk on a TOALibrary, because that overload reads the map
        // built here. A new map is built on every call, so running this test again starts from a
        // fresh copy of the table.
        setup();
        
        // The library whose every ink is checked against the table. A new instance is made here
        // rather than reusing one from elsewhere.
        TOALibrary lib = new TOALibrary();
        
        Ink ink = lib.inkAt(0, 0);
        
        // The grid size bounds both loops below. A zero row or column count skips the first
        // library's checks entirely, and the test goes straight on to the country loop.
        int rows = lib.numberOfRows();
        int cols = lib.numberOfColumns();
        
        
        // Rows are the outer loop and columns the inner loop, so failures are logged row by row.
        // This matches inkAt taking the row first and the column second.
        for(int row = 0; row < rows; row++) {
            for(int col = 0; col < cols; col++) {
                // go through whole library
                ink = lib.inkAt(row, col);
                // The comparison uses !=, so it skips a cell only when inkAt returns the very
                // object that Ink.BlackInk() returns. Those cells get no name, RGB or position
                // check.
                if(ink != Ink.BlackInk()) {
                    // Because lib is declared as TOALibrary, this selects the overload that checks
                    // the table and the position. A false result is only logged; the loops keep
                    // going, so one run reports every failing cell, not just the first.
                    boolean res = checkInk(lib, ink, row, col);
                    if(res != true) {
                        // The error is logged on top of the more specific message checkInk already
                        // wrote, and it names the cell by row and column.
                        Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", row, col));
                    }
                }
            }
        }
        
        // country loop
        for(int i = 0; i < IDCCalculatorProduct.numberOfCountries(); i++) {
            // The country is looked up by position, from 0 up to the count reported by
            // numberOfCountries.
            CalculatorProductCountry country = IDCCalculatorProduct.countryAtIndex(i);
            // If a country has no products, the count is zero, the product loop does not run, and
            // nothing is logged for that country.
            int productCount = IDCCalculatorProduct.numberOfProductsForCountry(country);
            
            // product loop
            for(int productIndex = 0; productIndex < productCount; productIndex++) {
                // The product at this index is turned into a library name. That name is the only
                // thing passed on to build the catalog below.
                String libraryName = IDCCalculatorProduct.libraryNameForProduct(IDCCalculatorProduct.getProductForCountry(country, productIndex));
                // Logged before the catalog is built, so the failures that follow in the log can
                // be traced back to this library. The error lines below do not name the library
                // themselves.
                Log.d(LOG_TAG, String.format("Test loading %s", libraryName));
                
                // The same library name is passed in all four constructor positions. A fresh
                // catalog is created for each product in each country.
                TOACatalogLibrary catalog = new TOACatalogLibrary(libraryName, libraryName, libraryName, libraryName);
                
                // These counts bound the walk over the catalog in the same row-then-column order
                // used for the first library.
                int countcatalogRows = catalog.numberOfRows();
                int countcatalogCols = catalog.numberOfColumns();
                
                
                // Same nested walk as for the first library, with rows outside and columns inside.
                for(int row = 0; row < countcatalogRows; row++) {
                    for(int col = 0; col < countcatalogCols; col++) {
                        // go through whole library
                        Ink catink = catalog.inkAt(row, col);
                        // Same reference comparison with Ink.BlackInk() as above: only that exact
                        // object is skipped.
                        if(catink != Ink.BlackInk()) {
                            // The variable is declared as TOACatalogLibrary, so Java picks the
                            // TOACatalogLibrary overload here. That overload checks only that the
                            // position lookup is consistent; catalog inks are never compared with
                            // the parsed table.
                            boolean res = checkInk(catalog, catink, row, col);
                            if(res != true) {
                                // The row and column come from this catalog. The library they
                                // belong to can only be told from the last "Test loading" line
                                // logged before this error.
                                Log.e(LOG_TAG, String.format("Test Failed at row %d column %d", row, col));
                            }
                        }
                    }
                }
            }
        }

    
    }
    
    /**
     * Exercises Palette with three scheme names. For each scheme it seeds slot 0 with ten random
     * inks in turn, commits, and logs all five slots. At the end it saves the palette, reloads it
     * from the same file name, and compares each slot's color. It does not call setup and never
     * touches mTOALibraryFandeck, so it can run before or without runTest01.
     */
    public void runTest02(){
        // A fresh library that supplies both the random seed inks and the palette's library inks.
        TOALibrary lib = new TOALibrary();
        // The slot count is used twice: to size the Palette and to bound both loops that read
        // slots back. This keeps every index read in range 0 to 4.
        int paletteSize = 5;
        Palette p = new Palette(paletteSize);
        // The palette is bound to the library before any scheme is set or any ink is placed.
        p.setLibrary(lib);
        
        // Scheme names are looked up by string. The loop below runs exactly three times, which
        // matches the length of this array.
        String [] schemes = new String[] { "Analogous", "Complementary", "Monochromatic"};
        
        for(int i = 0; i < 3; i++) {
            Log.d(LOG_TAG, "Test scheme: " + schemes[i]);
            Log.d(LOG_TAG, "==================================");
            // If schemeWithName returns an object that is not a TOAPresetScheme, the cast two
            // steps later throws ClassCastException and ends the test.
            Scheme s = Scheme.schemeWithName(schemes[i]);
            // The palette is given the scheme first. Two steps later the scheme is given the
            // palette, so the two end up referring to each other.
            p.setScheme(s);
            
            // set palette object
            TOAPresetScheme toas = (TOAPresetScheme)s;
            // Done for every scheme, right after setScheme, so the scheme refers to the same
            // palette that will be committed below.
            toas.setPalette(p);
            
            // No seed is given, so the inks chosen here differ from run to run and logged results
            // cannot be replayed exactly. A new generator is made for each scheme.
            Random gen = new Random();
            // Ten seed inks per scheme. Each one replaces the previous seed in slot 0.
            for(int ii = 0; ii < 10; ii++) {
                // Row and column are each drawn from 0 to 19. This assumes the library has at
                // least 20 rows and 20 columns.
                Ink randomInk = lib.inkAt(gen.nextInt(20), gen.nextInt(20));
                // The seed always goes into slot 0. The other slots are only read back after
                // commitPalette, not set here.
                p.setInkAtIndex(randomInk, 0, true);
                
                // Committed straight after the seed is placed and before the slots are read. The
                // slot values logged below are the ones present after this commit.
                p.commitPalette();
                
                // The seed's color is asked for as an RGBColor and cast to that type, so its
                // channels can be read and logged.
                RGBColor randomColor = (RGBColor)randomInk.getColorAsInkColor(RGBColor.class);
                
                // Channels are cast to int only for the %d format. The logged numbers are whole
                // values in the same units the getters return.
                Log.d(LOG_TAG, String.format("Set ink[0]: <%d, %d, %d>", (int)randomColor.getRed(), (int) randomColor.getGreen(), (int) randomColor.getBlue()));
                
                
                
                // Reads back every slot from 0 to paletteSize minus 1, so the seed in slot 0 and
                // the four other slots all appear in the log.
                for(int m = 0; m < paletteSize; m++) {
                    // randomInk is reused to hold each slot's ink. From here on it no longer
                    // refers to the seed, which was already logged above.
                    randomInk =  p.libraryInkAtIndex(m);
                    randomColor = (RGBColor)randomInk.getColorAsInkColor(RGBColor.class);
                    // Each line shows the slot index, the ink's short name and tag joined by a
                    // dash, and its RGB channels as whole numbers.
                    Log.d(LOG_TAG, String.format("[%d] ink: %s-%d <%d, %d, %d>", m, randomInk.getShortName(), randomInk.getTag(), (int)randomColor.getRed(), (int) randomColor.getGreen(), (int) randomColor.getBlue()));
                    
                }
    
            }
        }
        
        // Commits once more after the last scheme and seed, so the file written next holds the
        // palette as it stands after the final round.
        p.commitPalette();
        // save it to file
        p.writeToFile("save_palette_01.palette");
        
        //load it back from file
        Palette savep = Palette.createPaletteWithContentOfFile("save_palette_01.palette");
        
        // Compares the in-memory palette and the reloaded one slot by slot, over the same five
        // indices used above.
        for(int j = 0; j < paletteSize; j++) {
            Ink ink0 = p.libraryInkAtIndex(j);
            Ink ink1 = savep.libraryInkAtIndex(j);
            
            // Both inks are asked for their color as RGBColor, so the two are compared in the same
            // color model.
            RGBColor clr0 = (RGBColor)ink0.getColorAsInkColor(RGBColor.class);
            RGBColor clr1 = (RGBColor)ink1.getColorAsInkColor(RGBColor.class);
            
            // The two getColor values are compared with !=. A difference in any slot logs an
            // error, and the loop continues through the remaining slots.
            if(clr0.getColor() != clr1.getColor()) {
                // The message does not say which slot differed. Several slots that differ produce
                // several identical lines.
                Log.e(LOG_TAG, "Load file incorrect!!");
            }
        }
    }

    
    /**
     * Method to check before and after TOALibrary:inkAt if couple values equal
     * @param lib
     * @param inkvalue
     * @param row
     * @param column
     * @return true if the ink matches the fandeck entry and its index
     */
    private boolean checkInk(TOALibrary lib, Ink inkvalue, int row, int column) {
        
        // The full name is compared with the table entry, and the short name serves as the lookup
        // code into mTOALibraryFandeck.
        String name = inkvalue.getName();
        String code = inkvalue.getShortName();
        
        // The ink's color is read as RGBColor, and each channel is cast to int so it can be
        // compared exactly with the parsed table values.
        RGBColor clr = (RGBColor)inkvalue.getColorAsInkColor(RGBColor.class);
        int red = (int)clr.getRed();
        int green = (int)clr.getGreen();
        int blue = (int)clr.getBlue();
        
        // When no table row has this short name, the else branch logs and returns false. The
        // caller only logs that and moves on to the next cell.
        if(mTOALibraryFandeck.containsKey(code) == true) {
            // The entry parsed by setup for this code, holding the expected name and the three
            // channels.
            TOALibraryFandeckEntry fandeck = mTOALibraryFandeck.get(code);
            
            // check name
            if(name.compareTo(fandeck.name) != 0) {
                // The name must match exactly, case and spaces included. The row for code 8793 has
                // a space before its second comma, so its expected name ends with a space. A null
                // name from the ink would throw NullPointerException here.
                Log.e(LOG_TAG, (code + ": Name incorrect! Require: " + fandeck.name + " get: " + name));
                return false;
            }
            
            // check rgb
            if(red != fandeck.red) {
                // The channels are checked in the order red, green, blue, and the method returns
                // at the first mismatch. A color wrong in several channels reports only the first
                // one.
                Log.e(LOG_TAG, (code + ": Red color incorrect! Require: " + fandeck.red + " get: " + red));
                return false;
            }
            // Reached only when red already matched.
            if(green != fandeck.green) {
                Log.e(LOG_TAG, (code + ": Green color incorrect! Require: " + fandeck.green + " get: " + green));
                return false;
            }
            // Reached only when red and green both matched.
            if(blue != fandeck.blue) {
                Log.e(LOG_TAG, (code + ": Blue color incorrect! Require: " + fandeck.blue + " get: " + blue));
                return false;
            }
            
            // Logged once per ink whose name and all three channels match the table, before the
            // position check runs.
            Log.d(LOG_TAG, (code + ": Red/Green/Blue all correct!"));
            
            // check indexPointWithInk
            Point indexInk = new Point();
            // The Point is an out-parameter. It is created with x and y at zero, and the lookup
            // fills it with the position it finds for this ink.
            lib.indexPointWithInk(inkvalue, indexInk);
            
            // x holds the column and y the row. If both match the cell being checked, the lookup
            // led back to the same place, and the method returns true without the extra color
            // check.
            if(indexInk.x != column || indexInk.y != row) {
                // inkAt takes the row first and the column second, so the point's y goes first and
                // its x second.
                Ink inkInPoint = lib.inkAt(indexInk.y, indexInk.x);
                
                // if call indexPointWithInk() cause color incorrect, check again
                RGBColor clr2 = (RGBColor)inkInPoint.getColorAsInkColor(RGBColor.class);
                int check_r = (int)clr2.getRed();
                int check_g = (int)clr2.getGreen();
                int check_b = (int)clr2.getBlue();
                
                // A different position is still accepted when the ink there has the same RGB. The
                // table has such pairs: codes 8640 and 8641 both have 216,169,155. If the lookup
                // returns the other one's cell, this branch logs a warning and the method still
                // returns true.
                if((red - check_r) == 0 && (green - check_g) == 0 && (blue - check_b) == 0) {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s", inkvalue.getShortName(), inkInPoint.getShortName()));
                }
                else{
                    // The message shows the expected row and column first, then the point's x and
                    // y, in that order.
                    Log.e(LOG_TAG, (code + String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)", row, column, indexInk.x, indexInk.y)));
                    // Shows both RGB triples, so a mismatch in position can be told apart from a
                    // near miss in color.
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)", red, green, blue, check_r, check_g, check_b));
                    return false;
                }
                

            }
            
            // true means the name and all channels matched, and the position lookup led either
            // back to this cell or to an ink with identical RGB.
            return true;
        }
        else {
            // Despite the text of the message, testing does not stop: the method returns false and
            // the caller goes on to the next cell.
            Log.e(LOG_TAG, String.format("Code %s not found! Terminate testing!", code));
            return false;
        }
    }
    
    /**
     * Catalog counterpart of the check above. It skips the table lookup, name check and channel
     * checks, and only tests that indexPointWithInk leads back to this cell or to an ink with the
     * same RGB. It does not read mTOALibraryFandeck, so it does not depend on setup having run.
     */
    private boolean checkInk(TOACatalogLibrary lib, Ink inkvalue, int row, int column) {
        
        inkvalue.getName();
        // The short name here is used only in the log messages, not for any lookup.
        String code = inkvalue.getShortName();
        
        // This ink's channels are used only as the reference for the equal-RGB comparison when the
        // position does not match.
        RGBColor clr = (RGBColor)inkvalue.getColorAsInkColor(RGBColor.class);
        int red = (int)clr.getRed();
        int green = (int)clr.getGreen();
        int blue = (int)clr.getBlue();
        
            // check indexPointWithInk
            Point indexInk = new Point();
            // Fills the point in the same way as in the TOALibrary overload, with x holding the
            // column and y the row.
            lib.indexPointWithInk(inkvalue, indexInk);
            
            // When the position matches the cell, the block is skipped and the method returns
            // true.
            if(indexInk.x != column || indexInk.y != row) {
                // Reads the ink at the reported position, row from y and column from x, to test
                // whether it is an equal-color twin.
                Ink inkInPoint = lib.inkAt(indexInk.y, indexInk.x);
                
                // if call indexPointWithInk() cause color incorrect, check again
                RGBColor clr2 = (RGBColor)inkInPoint.getColorAsInkColor(RGBColor.class);
                int check_r = (int)clr2.getRed();
                int check_g = (int)clr2.getGreen();
                int check_b = (int)clr2.getBlue();
                
                // Equal RGB at a different position is accepted with a warning, exactly as in the
                // TOALibrary overload.
                if((red - check_r) == 0 && (green - check_g) == 0 && (blue - check_b) == 0) {
                    Log.w(LOG_TAG, String.format("There are 2 colors, that has same RGB: %s - %s", inkvalue.getShortName(), inkInPoint.getShortName()));
                }
                else{
                    // Same message layout as the other overload: the expected row and column, then
                    // the point's x and y.
                    Log.e(LOG_TAG, (code + String.format(": Result from indexPointWithInk is not correct Require: (%d, %d) get: (%d, %d)", row, column, indexInk.x, indexInk.y)));
                    Log.e(LOG_TAG, String.format("Color diff: Require (%d,%d,%d) compare to (%d,%d,%d)", red, green, blue, check_r, check_g, check_b));
                    return false;
                }
            }        
        // Returns false only on the branch where position and color both differ. Every other path
        // ends here with true.
        return true;
    }

    /**
     * Builds mTOALibraryFandeck from DECODED_RAW_TOA_LIBRARY, one entry per row, keyed by its
     * first field. It has to run before the TOALibrary overload of checkInk. runTest01 calls it,
     * and runTest02 does not need it.
     */
    private void setup() {
        // Replaces any earlier map, so entries from a previous call do not carry over into a new
        // run.
        mTOALibraryFandeck = new HashMap<>();
        // Same text as LOG_TAG, so parse errors land under the same log tag as test results.
        final String tag = "TestPeppermint";
        // Parsing of table containing color IDs:
        // Each row is "code,name,red,green,blue". The last row has no trailing newline, and
        // String.split also drops trailing empty strings, so this yields exactly one array element
        // per row. A blank line in the middle of the table would produce an empty element, and
        // that element would fail the field access below.
        String[] rawArray = DECODED_RAW_TOA_LIBRARY.split("\n");

        // One pass per row, from the first row to the last, in table order.
        for(int i = 0; i < rawArray.length; i++) {
            // A new object for every row, so the entries stored in the map never share state.
            TOALibraryFandeckEntry entry = new TOALibraryFandeckEntry();
            // Fields are split on commas with no trimming. A row such as 7101,<name>,102,54,83
            // gives five elements: the code, the name, and 102, 54 and 83. A name containing a
            // comma would shift the fields, and a row with fewer than five fields is caught below.
            String[] entryDetails = rawArray[i].split(",");
            // Only IndexOutOfBoundsException is caught. A non-numeric color field makes parseInt
            // throw NumberFormatException, which leaves setup without being caught here.
            try {
                // Element 0, the code, becomes the map key used in put below.
                entry.code = entryDetails[0];
                // Element 1, the name, is stored as it stands, including any leading or trailing
                // spaces.
                entry.name = entryDetails[1];
                // Elements 2 to 4 are the red, green and blue values, parsed in that order.
                entry.red = Integer.parseInt(entryDetails[2]);
                entry.green = Integer.parseInt(entryDetails[3]);
                entry.blue = Integer.parseInt(entryDetails[4]);
            } catch (IndexOutOfBoundsException ioobe) {
                // i counts from zero, so the reported line is one less than the row's position
                // when counting from one.
                Log.e(tag, "Parsing DECODED_RAW_TOA_LIBRARY failed at line " + i +
                        " with error : " + ioobe.getMessage());
                // Parsing stops at the first short row. The map keeps only the rows before it, so
                // later checkInk calls report codes from the rows after it as not found.
                return;
            }
            // Stored only after all five fields parsed. A repeated code overwrites the earlier
            // entry, so the last row with that code wins.
            mTOALibraryFandeck.put(entry.code, entry);
        }
    }
}
