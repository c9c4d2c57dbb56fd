/*
 * Supplies an English word list through the ILanguage interface and builds two static length
 * tables over it: how many words fall in each length slot, and how many words come before that
 * slot. The tables are filled by the first call that finds them null and are shared by every
 * instance. The constructor fills them, so any instance method can rely on them. Public methods
 * check their arguments, then pass the shared array, and where needed the two tables, to the Words
 * helper, which does the actual picking. A main method prints one random paragraph wrapped into
 * lines.
 */
package mj;

import java.util.Hashtable;
import java.util.Random;

/**
 * All state is static, so every English instance reads the same word array and the same length
 * tables; creating more instances adds no memory and does no repeated counting after the first.
 */
public class English implements ILanguage {

    /**
     * One generator is shared by the whole class; in this class only main draws from it, to choose
     * a paragraph length.
     */
    protected static final Random random = new Random();

    /**
     * The words are listed by length, from the one-letter words up, with every word of seven or
     * more letters placed together at the end. That order matches the length slots built in
     * initialise, so each slot's running total is also the index where that slot's words begin. No
     * entry is empty, so slot 0 always counts zero.
     */
    protected static final String[] englishWords = {
    "i", "a", "am", "an", "as", "at", "be", "by", "do", "go", "if", "in", "is", "it", "me", "my", "no", "of", "or", "ox", "so", "to", "up", "us", "we",
    "act", "air", "all", "and", "ant", "any", "are", "ark", "art", "ass", "axe", "bad", "bag", "bat", "bed", "bit", "bow", "box", "boy", "bud",
    "but", "cor", "cry", "cup", "cut", "day", "dew", "did", "doe", "dry", "ear", "egg", "end", "eye", "far", "fat", "fly", "for", "fox", "get",
    "god", "got", "had", "her", "him", "hit", "his", "how", "ice", "ill", "its", "joy", "key", "law", "leg", "let", "log", "man", "may", "men",
    "net", "new", "nor", "not", "oak", "off", "oil", "old", "one", "our", "out", "pen", "pig", "pin", "pot", "put", "red", "rod", "run", "sad",
    "saw", "say", "sea", "see", "sex", "sin", "sir", "six", "sky", "son", "sun", "tax", "the", "tin", "toe", "top", "two", "use", "war", "wax",
    "way", "wet", "who", "why", "yes", "you",
    "acid", "acre", "acts", "ants", "arch", "arms", "arts", "atha", "away", "axes", "baby", "back", "ball", "band", "bank", "base", "bath",
    "bear", "been", "bees", "beka", "bell", "bent", "best", "bite", "bits", "blow", "blue", "boat", "body", "book", "boot", "bows", "boys",
    "brow", "buds", "cake", "calm", "came", "care", "cart", "chin", "coat", "cock", "cold", "come", "cook", "copy", "cows", "cumi", "cups",
    "cuts", "dark", "dawn", "dead", "dear", "debt", "deep", "doer", "does", "done", "door", "dove", "down", "drop", "dust", "east", "edge",
    "eggs", "ends", "envy", "even", "evil", "eyes", "face", "fact", "fair", "fall", "fate", "fear", "feed", "feet", "figs", "fire", "five",
    "flag", "flat", "flax", "flow", "fold", "foot", "fork", "form", "four", "free", "from", "gave", "gets", "girl", "give", "glad", "goat",
    "goes", "gold", "gone", "good", "grey", "grip", "half", "hand", "hard", "hare", "harp", "hart", "hats", "have", "hawk", "head", "heat",
    "hell", "herd", "here", "hers", "high", "hill", "hind", "hole", "holy", "hook", "hope", "horn", "hour", "into", "iron", "join", "keep",
    "kept", "keys", "king", "kiss", "kite", "knee", "know", "lama", "land", "last", "late", "laws", "lead", "leaf", "legs", "less", "lets",
    "life", "like", "lily", "lion", "lips", "list", "load", "lock", "long", "lord", "loss", "loud", "love", "made", "make", "many", "mark",
    "mass", "meal", "meat", "mice", "milk", "mind", "mine", "mist", "moon", "more", "move", "much", "mule", "nail", "name", "near", "need",
    "nets", "news", "nine", "nose", "note", "oaks", "oath", "oils", "omer", "once", "ones", "onto", "onyx", "open", "ours", "oven", "over",
    "pain", "palm", "park", "part", "past", "pigs", "pipe", "pity", "play", "pool", "poor", "pots", "rain", "rate", "rays", "rest", "ring",
    "road", "rock", "rods", "roes", "roll", "roof", "room", "rose", "ruby", "rule", "rush", "safe", "said", "salt", "same", "sand", "says",
    "seas", "seat", "seem", "seen", "seer", "sees", "self", "send", "ship", "shoe", "shut", "side", "sign", "silk", "size", "skin", "slip",
    "slow", "snow", "soap", "soft", "some", "song", "sons", "sort", "soul", "star", "stem", "step", "stop", "such", "tail", "talk", "tall",
    "tens", "tent", "test", "than", "them", "then", "they", "thin", "this", "till", "toes", "took", "tops", "town", "tray", "tree", "turn",
    "twos", "undo", "unit", "upon", "used", "uses", "veil", "very", "view", "vine", "walk", "ward", "warm", "wars", "wash", "wave", "ways",
    "well", "went", "were", "west", "what", "when", "whom", "wide", "wife", "will", "wind", "wine", "wise", "with", "wolf", "wood", "wool",
    "word", "worm", "year", "yoke", "your",
    "about", "acted", "after", "again", "agate", "aloes", "altar", "angel", "anger", "angle", "angry", "armed", "asses", "awake", "backs",
    "badly", "bands", "bases", "basin", "baths", "bears", "beast", "bells", "beryl", "birds", "birth", "bites", "blade", "blind", "blood",
    "blows", "board", "bones", "books", "boxes", "brass", "bread", "brows", "brush", "burst", "cakes", "camel", "cares", "carts", "cause",
    "cedar", "chain", "cheap", "chest", "chief", "child", "chins", "clear", "cloth", "cloud", "coals", "coats", "coney", "cooks", "coral",
    "cords", "cover", "crane", "cries", "crime", "cross", "crown", "cubit", "curse", "curve", "dance", "death", "dirty", "doers", "doing",
    "doors", "doubt", "drain", "dream", "dress", "drink", "drops", "early", "earth", "ebony", "edged", "edges", "ended", "ephah", "ephod",
    "equal", "error", "every", "evils", "faces", "facts", "faith", "fears", "feast", "field", "fifth", "fifty", "fires", "first", "fixed",
    "flags", "flame", "flies", "flock", "floor", "folds", "foods", "forks", "forms", "forty", "fowls", "foxes", "frogs", "front", "fruit",
    "fully", "girls", "giver", "gives", "glass", "glory", "goats", "goods", "grace", "grain", "grape", "grass", "green", "grief", "group",
    "guest", "guide", "hands", "happy", "harts", "hated", "hater", "hawks", "heads", "heart", "henna", "herds", "hills", "holes", "homer",
    "honey", "hooks", "hopes", "horns", "horse", "hours", "house", "image", "inlet", "inner", "irons", "ivory", "joins", "judge", "keeps",
    "kings", "knees", "lambs", "lands", "later", "laugh", "least", "level", "light", "limit", "lined", "linen", "lions", "lists", "liver",
    "lives", "locks", "loose", "lords", "loved", "lover", "lower", "maker", "makes", "males", "maneh", "manna", "meals", "meats", "mercy",
    "metal", "might", "minds", "mists", "mixed", "money", "month", "mouse", "mouth", "moved", "mover", "mules", "myrrh", "nails", "named",
    "names", "necks", "never", "newly", "night", "ninth", "noble", "noise", "north", "noses", "noted", "notes", "offer", "oiled", "older",
    "olive", "omers", "other", "outer", "ovens", "owner", "pains", "paper", "parts", "paste", "peace", "pearl", "penny", "peres", "pipes",
    "place", "plane", "plate", "point", "pools", "pound", "power", "pride", "print", "queen", "quick", "quiet", "rains", "range", "raven",
    "ready", "right", "river", "roads", "robed", "robes", "rocks", "roofs", "rooms", "roots", "rough", "round", "ruler", "rules", "sadly",
    "sails", "saint", "scale", "seats", "seeds", "seems", "seers", "sense", "seven", "shade", "shake", "shame", "sheep", "shelf", "ships",
    "shock", "shoes", "sides", "signs", "sixth", "sixty", "sizes", "skins", "skirt", "sleep", "slope", "small", "smile", "smoke", "snake",
    "solid", "songs", "souls", "sound", "south", "space", "spade", "spelt", "spice", "spoon", "sport", "stamp", "start", "stems", "steps",
    "stick", "stiff", "stone", "store", "stork", "storm", "story", "sword", "table", "tails", "taken", "taker", "taste", "taxed", "taxes",
    "tears", "teeth", "tenth", "tents", "tests", "their", "there", "thick", "thief", "thing", "third", "thorn", "three", "thumb", "tight",
    "times", "tired", "tooth", "topaz", "touch", "tower", "towns", "train", "trays", "trees", "tribe", "trick", "twice", "twist", "uncut",
    "under", "undid", "users", "using", "value", "veils", "verse", "voice", "walks", "walls", "waste", "watch", "waved", "waves", "weeks",
    "wheat", "wheel", "which", "while", "whips", "white", "whose", "widow", "winds", "wines", "wings", "wires", "wives", "woman", "women",
    "woods", "words", "world", "worms", "worse", "worst", "would", "wrath", "wrong", "years", "yoked", "yokes", "yours",
    "acacia", "across", "acting", "almond", "altars", "amount", "angels", "angles", "animal", "anyone", "apples", "arched", "archer", "arches",
    "arming", "arrows", "attack", "babies", "banded", "basing", "basins", "basket", "bathed", "beasts", "become", "before", "beings", "belief",
    "beryls", "births", "biting", "bitter", "blades", "blower", "bodies", "bottle", "bowman", "bowmen", "branch", "breath", "bricks", "brides",
    "bright", "broken", "burned", "bursts", "butter", "called", "calmer", "camels", "caring", "cassia", "cattle", "caused", "cedars", "chains",
    "chance", "change", "chests", "church", "circle", "cloths", "clouds", "coated", "colony", "colour", "coming", "common", "conies", "copied",
    "copies", "copper", "corals", "corded", "covers", "cracks", "credit", "criers", "crimes", "crying", "cubits", "cummin", "cursed", "curser",
    "curved", "curves", "damage", "dances", "danger", "darkly", "dearer", "dearly", "deaths", "debtor", "deeper", "deeply", "degree", "design",
    "desire", "doings", "doubts", "dragon", "dreams", "drinks", "drying", "eagles", "edging", "effect", "eighth", "eleven", "empire", "ending",
    "enough", "envies", "events", "expert", "facing", "fairer", "falcon", "farmed", "farmer", "father", "fatter", "feared", "feeble", "feebly",
    "female", "ferret", "fields", "finger", "firing", "fisher", "fishes", "flames", "flocks", "floors", "flower", "folded", "forced", "formed",
    "fourth", "framed", "frames", "freely", "fruits", "fuller", "future", "garden", "gentle", "gerahs", "giving", "gladly", "goings", "gopher",
    "grapes", "groups", "growth", "guests", "guided", "hammer", "handed", "harder", "hardly", "haters", "having", "hearer", "hearts", "heated",
    "heaven", "helper", "higher", "highly", "hisses", "holies", "homers", "honour", "hoopoe", "hoping", "horned", "horses", "housed", "houses",
    "hyssop", "images", "inlets", "inmost", "insect", "inside", "island", "jasper", "jewels", "joined", "judged", "judges", "kinder", "kindly",
    "kisses", "knives", "leaven", "lepers", "letter", "lifted", "lifter", "lights", "limits", "liquid", "listed", "little", "living", "locked",
    "locust", "longer", "looked", "losses", "loudly", "lovers", "loving", "lowest", "makers", "marked", "market", "massed", "masses", "master",
    "memory", "middle", "minute", "months", "mother", "mouths", "moving", "muscle", "myrtle", "myself", "naming", "narrow", "nation", "nearer",
    "needed", "nights", "ninety", "nobody", "noises", "normal", "number", "octave", "oldest", "olives", "onrush", "opener", "openly", "orders",
    "ospray", "others", "outlaw", "outlet", "owners", "owning", "pained", "parcel", "parted", "pearls", "pencil", "people", "pigeon", "pillar",
    "piping", "pitied", "placed", "plants", "plated", "plates", "player", "please", "points", "poison", "police", "poorer", "poorly", "potter",
    "pounds", "powder", "powers", "praise", "priced", "priest", "prince", "prison", "profit", "pulled", "purple", "pushed", "pygarg", "queens",
    "rating", "ravens", "reader", "reason", "record", "regret", "reward", "rights", "ringed", "rivers", "roofed", "rooted", "rubbed", "rubies",
    "rulers", "runner", "safely", "safron", "saints", "salted", "scales", "school", "scribe", "seamen", "search", "second", "secret", "seeing",
    "seemed", "senses", "shaker", "shamed", "shekel", "shower", "siding", "silver", "simple", "simply", "sinned", "sinner", "skirts", "slopes",
    "slowly", "smells", "smooth", "softer", "softly", "sorrow", "sounds", "spaced", "spades", "spears", "spiced", "spices", "spirit", "spoons",
    "sports", "spring", "square", "stacte", "stamps", "sticks", "sticky", "stoned", "stones", "stores", "stream", "street", "strong", "sudden",
    "swords", "system", "tables", "takers", "taking", "talked", "talker", "taller", "tasted", "tastes", "tenths", "tested", "tester", "theirs",
    "things", "thorns", "though", "thread", "throat", "thumbs", "towers", "traded", "trader", "tribes", "tricks", "turned", "twelve", "twenty",
    "twists", "unable", "undone", "unfree", "unholy", "united", "unkind", "unsafe", "unseen", "untrue", "unused", "unwell", "upkeep", "upland",
    "upside", "valley", "valued", "values", "veiled", "vessel", "virgin", "virtue", "voices", "waited", "walked", "walled", "warmly", "wasted",
    "waster", "wastes", "waters", "waving", "weasel", "weight", "wheels", "whiter", "widely", "window", "winged", "winter", "wisdom", "wisely",
    "wolves", "wonder", "worked", "worker", "wounds", "wrongs", "yellow", "yoking",
    "account", "addition", "additions", "against", "agreement", "amethyst", "amounts", "angrily", "animals", "answered", "answering", "answers",
    "antelope", "anywhere", "apparatus", "approval", "archers", "arguments", "arrowsnake", "attacked", "attacker", "attacking", "attacks",
    "attempt", "attempting", "attention", "attraction", "authorities", "awakening", "awaking", "backbone", "bagpipe", "balancings", "banding",
    "baptism", "baptisms", "bathing", "bdellium", "beautiful", "beautifully", "becomes", "becoming", "bedroom", "bedrooms", "beliefs",
    "berries", "between", "birthday", "bitterly", "bittern", "blackberries", "blacker", "blackest", "blessing", "blessings", "blowing",
    "boarded", "boatmen", "boiling", "branches", "branching", "breastplate", "breasts", "breather", "breathing", "brickwork", "brighter",
    "brightly", "brother", "brothers", "brushing", "brushwood", "buckets", "budding", "builders", "building", "buildings", "burning", "bursting",
    "business", "calamus", "calling", "captains", "carbuncle", "carbuncles", "carnelian", "carriage", "carriages", "causing", "certainly",
    "chained", "chaining", "chalcedony", "chances", "changed", "changers", "changes", "cheeses", "childbirth", "children", "chrysolite",
    "churches", "cinnamon", "circled", "circles", "circumcision", "cleaner", "cleaning", "cleared", "clearly", "clothed", "clothing", "clouded",
    "coloured", "colours", "comfort", "comforted", "comforters", "comforting", "comforts", "comings", "company", "comparison", "comparisons",
    "complete", "completely", "completing", "conditions", "connection", "conscious", "control", "controlled", "controller", "controlling",
    "cooking", "copying", "cormorant", "countries", "country", "countryman", "countrymen", "covered", "covering", "cracked", "cracking",
    "creditor", "creditors", "crocodile", "crosses", "crowned", "crowning", "cruelly", "crushed", "crushing", "crystal", "current", "cursing",
    "curtained", "curtains", "curving", "cushion", "cutters", "cutting", "cypress", "damaged", "dancers", "dancing", "dangers", "darkest",
    "daughters", "dawning", "daylight", "daytime", "deceits", "decision", "decisions", "deepest", "delicate", "delicately", "delight",
    "delighted", "delights", "dependent", "designed", "designedly", "designers", "designing", "designs", "desired", "desiring", "destruction",
    "detailed", "details", "different", "direction", "directions", "disciple", "discovery", "discussion", "discussions", "diseased", "diseases",
    "disgust", "disgusted", "distance", "distribution", "division", "doorstep", "doorsteps", "doorway", "doorways", "doubters", "doubting",
    "downfall", "dragons", "draining", "dreamer", "dreamers", "dreaming", "dresses", "dressing", "drinkers", "drinking", "driving", "dropped",
    "dropping", "droppings", "earliest", "earthwork", "earthworks", "education", "effecting", "effects", "eighteen", "eighteenth", "electrum",
    "eleventh", "emerald", "emeralds", "equally", "eternal", "evening", "evenings", "everyone", "everything", "everywhere", "example",
    "exchange", "exchanged", "exchanging", "existence", "experienced", "experiences", "expertly", "eyeballs", "fairest", "falling", "falsely",
    "farmers", "farming", "farther", "farthest", "fathers", "fattest", "fearing", "feasters", "feathered", "feathers", "feebler", "feeling",
    "females", "fertile", "fiction", "fictions", "fifteenth", "fifties", "fiftieth", "fighter", "fighting", "fightings", "fingers", "fireplace",
    "fishermen", "fishers", "fishing", "fitches", "flaming", "flowering", "flowers", "flowing", "foolish", "foolishly", "footmen", "footstep",
    "footway", "forcing", "forgiveness", "forming", "forward", "fountain", "fountains", "fourteen", "framework", "framing", "frankincense",
    "freeing", "frequently", "friends", "fullest", "further", "gardener", "gardens", "gazelle", "gazelles", "generally", "generation",
    "generations", "glories", "glorying", "goatskins", "goddess", "grasses", "greater", "greatest", "greatly", "gripping", "grouped", "growths",
    "guiding", "hammered", "hammering", "hammers", "handbags", "handwork", "handworker", "handwriting", "hanging", "happier", "harbour", "hardest",
    "harmony", "headstone", "headway", "healthy", "hearers", "heating", "heavens", "hedgehog", "helpers", "herdman", "herdmen", "herdsmen",
    "heritage", "herself", "highest", "highlands", "highway", "hillside", "hillsides", "hilltops", "himself", "histories", "history",
    "hollowing", "hollows", "honoured", "honouring", "honours", "hornets", "horseman", "horsemen", "housing", "however", "hundreds", "hundredth",
    "husband", "husbands", "impossible", "impulse", "impulses", "increase", "increasing", "industry", "insects", "insides", "instruments",
    "interest", "interested", "invention", "inventions", "islands", "jacinth", "javelin", "jewelled", "jeweller", "joining", "journeying",
    "journeys", "judging", "jumping", "keeping", "keystone", "kidneys", "kingdom", "kissing", "knotted", "knotting", "knowledge", "landmarks",
    "language", "languages", "laughed", "learner", "learning", "leather", "leavened", "leopards", "lettered", "letters", "letting", "lifting",
    "lighted", "lighting", "liquids", "locusts", "looking", "lowland", "lowlands", "machines", "manager", "managers", "mandrakes", "marking",
    "markings", "married", "massing", "material", "materials", "measure", "measured", "measures", "measuring", "medical", "meeting", "melodies",
    "memories", "mercies", "military", "monkeys", "morning", "mornings", "mothers", "mountains", "muscles", "mustard", "nailing", "nations",
    "natural", "naturally", "nearest", "necessary", "needing", "needlework", "neighbour", "neighbours", "network", "nightfall", "nineteen",
    "noblest", "normally", "nothing", "nowhere", "numbering", "numbers", "observation", "offered", "offerings", "offspring", "oneself", "onlookers",
    "operation", "operations", "opinion", "opinions", "ordered", "ordering", "ornament", "ornamented", "ornaments", "ostrich", "ostriches",
    "ourselves", "outbursts", "outcome", "outcries", "outgoing", "outlaws", "outlines", "outshining", "outside", "outstretched", "overcame",
    "overcome", "overcoming", "overflow", "overflowing", "overhead", "overlooked", "overlooking", "overpowering", "overruling", "overrunning",
    "overseeing", "overseer", "overseers", "overtake", "overtakes", "overtook", "overturned", "overweight", "painted", "painting", "papyrus",
    "parcels", "parting", "partridge", "passion", "pasting", "payment", "payments", "peacemaker", "peacocks", "pelican", "penknife", "pennies",
    "peoples", "perfume", "perfumed", "perfumer", "persons", "phylacteries", "picture", "pictured", "pigeons", "pillared", "pillars", "pinning",
    "planted", "planter", "planters", "planting", "plating", "players", "playing", "plaything", "pleasers", "pleasing", "pleasure", "pleasures",
    "ploughing", "ploughman", "ploughmen", "ploughs", "pointed", "pointing", "poisoned", "poisoning", "polisher", "pomegranate", "pomegranates",
    "porcupine", "position", "positions", "possible", "praised", "praises", "praising", "prayers", "preachers", "preaching", "present", "priests",
    "princess", "printed", "prisoned", "prisoner", "prisoning", "prisons", "private", "privately", "produced", "producing", "profited", "profits",
    "prophet", "prophets", "protest", "protesting", "psaltery", "publicly", "pulling", "punishment", "purpose", "purposed", "purposes",
    "purposing", "putting", "qualities", "quality", "quarter", "question", "questioned", "questioning", "questions", "quicker", "quickly", "quietly",
    "raindrops", "raining", "rapture", "readers", "reading", "reasoning", "reasonings", "reasons", "recorder", "recorders", "records", "regretted",
    "regularly", "relation", "relations", "religion", "representatives", "request", "requested", "requests", "respect", "respected", "respecter",
    "responsible", "resting", "revelation", "rewarded", "rewarder", "rewarding", "rewards", "rightly", "riverside", "roadside", "rolling",
    "rooting", "rougher", "roughly", "roundabout", "runners", "running", "rushing", "sailing", "salvation", "sapphire", "sapphires", "sardine",
    "saviour", "saviours", "sayings", "scissors", "scorpions", "scribes", "searched", "searcher", "searching", "searchings", "seaside", "seating",
    "secretly", "secrets", "seeming", "selection", "separate", "separately", "separating", "serious", "servant", "servants", "seventeen",
    "seventeenth", "seventy", "shaking", "shaming", "sharper", "sheepskins", "shekels", "shining", "shipmaster", "shocking", "shorter", "showered",
    "showers", "signing", "simpler", "sinners", "sinning", "sixteen", "sixteenth", "skinned", "skinning", "slipping", "sloping", "smaller",
    "smallest", "smashing", "smelling", "smoking", "smoother", "smoothly", "snakebite", "sneezings", "society", "something", "sometimes", "somewhere",
    "sorrowing", "sounded", "sounding", "sparrow", "sparrows", "special", "specially", "spikenard", "spirits", "springs", "squared", "squares",
    "stamped", "started", "starting", "statement", "statements", "stationed", "stations", "stepping", "stitched", "stomach", "stomachs",
    "stoneworkers", "stoning", "stopped", "stopping", "stories", "straight", "straightforward", "straightforwardly", "strangely", "streaming",
    "streams", "streets", "stretch", "stretched", "stretcher", "stretching", "strongest", "strongly", "structure", "substance", "suggestion",
    "suggestions", "sundown", "sunlight", "supported", "supporter", "supporters", "supports", "surprise", "surprised", "swallow", "swimming",
    "swordsmen", "sycamores", "talents", "talking", "tasting", "teacher", "teachers", "teachings", "testament", "testing", "theatre", "theories",
    "thicker", "thickly", "thieves", "thirteen", "thirteenth", "thirtieth", "thought", "thousand", "thousands", "threads", "throats", "thunder",
    "thundering", "thunderings", "thunders", "thunderstorms", "tightly", "together", "tomorrow", "tonight", "touched", "touching", "townsman",
    "townspeople", "traders", "trading", "trained", "transport", "transported", "traveller", "travelling", "travels", "tribesmen", "tricked",
    "trouble", "troubled", "troubler", "troublers", "troubling", "trousers", "turning", "turnings", "twentieth", "twisted", "twisting", "unarmed",
    "unbreathing", "unbroken", "uncared", "uncertain", "unchanged", "unchanging", "unclean", "unclothed", "uncommonly", "unconscious",
    "unconsciously", "uncooked", "uncovered", "uncovering", "undamaged", "undergo", "undergoes", "undergoing", "undergone", "undertaken",
    "undertaking", "undertakings", "underwent", "underworld", "undoing", "unending", "unfertile", "unfolded", "unfolding", "unformed", "unhealthy",
    "unhonoured", "unimportant", "unleavened", "unlifted", "unlimited", "unmarked", "unmeasured", "unmixed", "unmoved", "unnatural", "unnumbered",
    "unpeopled", "unplanted", "unploughed", "unready", "unresting", "unsexed", "untested", "untouched", "untrained", "untroubled", "unveiler",
    "unveiling", "unwalled", "unwashed", "unwatered", "unworked", "uplifted", "uplifting", "uprightly", "uprights", "uprooted", "uprooting",
    "valuing", "veiling", "vessels", "viewing", "violently", "virgins", "virtues", "visions", "waiting", "walking", "wanderer", "wanderers",
    "wanderings", "warming", "warring", "washing", "washpot", "wasters", "wasting", "watched", "watchers", "watches", "watching", "watchings",
    "watchmen", "watchtower", "watered", "waterer", "watering", "waterside", "watertight", "waterways", "weariness", "weather", "weeping",
    "weighted", "whatever", "wheeled", "whenever", "wherever", "whipped", "whipping", "whistling", "whitewash", "whoever", "widowed", "windows",
    "without", "witnessed", "witnesses", "witnessing", "wondered", "wonders", "woodland", "woodlands", "woodwork", "woodworkers", "workers",
    "working", "workman", "wormwood", "worship", "worshipped", "worshipper", "worshipping", "wounded", "wounding", "writers", "writings",
    "wrongdoer", "wrongdoers", "wrongdoings", "wrongly", "yesterday", "younger", "yourself", "yourselves"
    };

    /**
     * Indexed by word length from 0 to 7, with slot 7 covering every longer word. It stays null
     * until initialise runs, and that null is the signal initialise checks to decide whether work
     * is needed.
     */
    protected static int[] numberOfWords = null;
    /**
     * Slot i holds the total of all earlier slots in numberOfWords, not including slot i itself.
     * For example, it holds 0, 0, 2 and 25 for slots 0 to 3, since there are two one-letter words
     * and twenty-three two-letter words.
     */
    protected static int[] cumulativeNumberOfWords = null;

    /**
     * A demonstration entry point: it builds a paragraph of random length and prints it wrapped
     * into lines. It declares Exception because getParagraph can throw.
     */
    public static void main(String[] args) throws Exception {
        English english = new English();
        // nextInt(30) yields 0 to 29, so the paragraph has between 20 and 49 words. That range is
        // always positive, so the zero and negative branches of getParagraph are never taken here.
        String paragraph = english.getParagraph(20+random.nextInt(30));
        // Splitting on a single space turns the paragraph back into words. Utilities then groups
        // those words into output lines, and each line is printed as it is.
        String[] lines = Utilities.formatWordsIntoLines(paragraph.split(" "));
        for (String line : lines) {
            System.out.println(line);
        }
    }

    /**
     * Filling the static tables here means every instance method runs with them already built. For
     * the second and later instances, initialise returns at once.
     */
    public English() {
        initialise();
    }

    /**
     * Returns the class's static array itself rather than a copy, so any change a caller makes to
     * an element is seen by every English instance and by every later call.
     */
    @Override
    public String[] getWords() { initialise(); return englishWords; }

    /**
     * Returns the live static per-length counts array, with eight slots, the last covering every
     * word of seven or more letters. The caller receives the array itself, not a copy.
     */
    @Override
    public int[] getNumberOfWords() { initialise(); return numberOfWords; }

    /**
     * Returns the live static array of running totals, where slot i is the number of words shorter
     * than length i. The caller receives the array itself, not a copy.
     */
    @Override
    public int[] getCumulativeNumberOfWords() { initialise(); return cumulativeNumberOfWords; }

    /**
     * Takes both counts as strings and leaves their parsing and meaning to Words.getParagraphs.
     * This method only rejects missing or blank text.
     */
    @Override
    public String[] getParagraphs(String numberOfParagraphsString, String numberOfWordsInParagraphsString) throws Exception {
        // A null or whitespace-only string for either argument fails before any table work. For
        // example, "  " trims to length 0 and is rejected, while "3" passes on to Words.
        if (numberOfParagraphsString == null || numberOfParagraphsString.trim().length() == 0 || numberOfWordsInParagraphsString == null || numberOfWordsInParagraphsString.trim().length() == 0) throw new Exception("*** Uninitialised argument(s)");
        initialise();
        // Words receives the word array together with both length tables, so it can work from the
        // length slots rather than scanning the array.
        return Words.getParagraphs(numberOfParagraphsString,englishWords,numberOfWords, cumulativeNumberOfWords, numberOfWordsInParagraphsString);
    }

    /**
     * Builds one paragraph of the given word count by delegating to Words, after the two edge
     * cases are handled here.
     */
    @Override
    public String getParagraph(int numberOfWordsInParagraph) throws Exception {
        // Negative counts are refused with an exception instead of being passed on to Words.
        if (numberOfWordsInParagraph < 0) throw new Exception("*** Negative number of words supplied ***");
        // A zero-word request returns the empty string straight away, without calling initialise
        // or Words.
        if (numberOfWordsInParagraph == 0) return "";
        initialise();
        // Passes the array, both length tables and the word count to Words.getParagraph, and
        // returns its string unchanged.
        return Words.getParagraph(englishWords, numberOfWords, cumulativeNumberOfWords, numberOfWordsInParagraph) ;
    }

    /**
     * Shorthand for the three-argument form with a minimum length of 1 and unique set to true.
     * Since no word is shorter than one letter, the minimum length excludes nothing.
     */
    @Override
    public String[] getWords(int numberOfWords) throws Exception { return getWords(numberOfWords, 1, true); }

    /**
     * Keeps unique set to true and applies the caller's minimum length. A negative minimum length
     * is caught by the three-argument form.
     */
    @Override
    public String[] getWords(int numberOfWords, int minimumLength) throws Exception {
        initialise();
        return getWords(numberOfWords, minimumLength, true);
    }

    /**
     * Uses a minimum length of 1, so every word qualifies, and lets the caller choose whether
     * repeated words are allowed.
     */
    @Override
    public String[] getWords(int numberOfWords, boolean unique) throws Exception {
        initialise();
        return getWords(numberOfWords, 1, unique);
    }

    /**
     * The one overload that validates and delegates; the other word-selection overloads end up
     * here. How uniqueness and minimum length are applied is left to Words.getWords.
     */
    @Override
    public String[] getWords(int numberOfWords, int minimumLength, boolean unique) throws Exception {
        // Only negative values are refused; zero for either argument passes through to Words. The
        // message reads as for a missing argument even though the test is for negative numbers.
        if (numberOfWords < 0 || minimumLength < 0) throw new Exception("*** Uninitialised argument");
        initialise();
        // Unlike the paragraph methods, this call passes only the word array, not the length
        // tables.
        return Words.getWords(numberOfWords, englishWords, minimumLength, unique);
    }

    /**
     * Same as getAllWords(1): a one-letter minimum, which every word in the array meets.
     */
    @Override
    public String[] getAllWords() throws Exception {
        initialise();
        return getAllWords(1);
    }

    /**
     * Needs neither length table, because it passes only the array and the minimum length to
     * Words.getAllWords.
     */
    @Override
    public String[] getAllWords(int minimumLength) throws Exception {
        // No check is made on minimumLength here, so zero or negative values reach Words as given.
        return Words.getAllWords(englishWords, minimumLength);
    }

    // Counts words per length (lengths of 7 and above share the last slot) and the running totals before each length.
    private static void initialise() {
        // Both tables must be present to skip the work; if either is null, both are rebuilt from
        // the word array, which gives the same contents because the array is fixed.
        if (numberOfWords != null && cumulativeNumberOfWords != null) return;
        // The counts are first gathered by slot number in a map, then copied into a fixed
        // eight-slot array. This way each length is counted in a single pass over the words.
        Hashtable<Integer,Integer> wordsTable = new Hashtable<>();
        for (String word : englishWords) {
            int count = -1;
            // Capping at 7 maps, for example, "i" to slot 1, "acacia" to slot 6, and both
            // "account" (7 letters) and "straightforwardly" (17 letters) to slot 7.
            int length = word.length() < 7 ? word.length() : 7;
            // The first word seen at a length starts that slot's count at 1; each later word at
            // that length adds one.
            if (wordsTable.containsKey(length)) wordsTable.put(length, wordsTable.get(length) + 1);
            else wordsTable.put(length, 1);
        }
        // Eight slots cover lengths 0 through 7. Slot 0 stays at zero because no word is empty.
        numberOfWords = new int[8];
        cumulativeNumberOfWords = new int[numberOfWords.length];
        // Slot 0 starts at zero: no words come before the shortest slot. The loop below writes
        // this same value again.
        cumulativeNumberOfWords[0] = 0;
        int total = 0;
        // Each pass stores the running total before adding the current slot's count, so every
        // running total excludes its own slot.
        for (int i = 0; i < 8; i++) {
            int wordCount = 0;
            // A length with no words has no map entry and is treated as a count of zero. Here that
            // happens only for slot 0.
            if (wordsTable.containsKey(i)) wordCount = wordsTable.get(i);
            numberOfWords[i] = wordCount;
            // At i = 2, for example, the total is 2 from the two one-letter words. After adding
            // the twenty-three two-letter words, slot 3 gets 25, which is also the position of
            // "act", the first three-letter word.
            cumulativeNumberOfWords[i] = total;
            total += wordCount;
        }
    }
}
