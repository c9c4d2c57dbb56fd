/*
 * Supplies a fixed Latin vocabulary and passes it, with two tables that describe its layout by
 * word length, to the static helpers in Words to build random paragraphs and word lists. The
 * vocabulary is stored in ascending length buckets: two-letter words first, then three, four, five
 * and six letters, then one block holding every word of seven letters or more. One table counts
 * the words in each bucket and the other gives the index where each bucket starts. Each public
 * method checks its arguments, fills in defaults for any that are omitted, then delegates. All
 * state is static, so every instance shares the same vocabulary and tables.
 */
package mj;

/**
 * Instances hold no fields of their own; every method reads the static arrays below. The count
 * table is indexed by length: slots 0 and 1 are zero because no entry is that short, and slot 7
 * (2019) covers the whole block of seven letters or more. Each start index is the sum of the
 * counts for all shorter lengths. For example, slot 4 is 25+72 = 97, so four-letter words run from
 * index 97 through 97+169-1 = 265. Slot 7 is 950, so the last block runs from 950 through
 * 950+2019-1 = 2968.
 */
public class Latin extends Words implements ILanguage {

	/**
	 * Word order here carries meaning. Words are grouped by length and sorted alphabetically
	 * inside each group, starting with the 25 two-letter words from "ab" to "vi". After the
	 * six-letter group comes a single alphabetical run that mixes all lengths from seven up, such
	 * as "aberant", "abessent" and "absentibus". The count and start-index tables describe these
	 * boundaries by position. Inserting, removing or moving a word therefore shifts every later
	 * boundary, and both tables must be changed with it. Entries are lowercase and contain no
	 * spaces, so splitting a paragraph on spaces cannot cut one entry in two.
	 */
	private static final String[] latinWords = { "ab", "ac", "ad", "an", "at", "de", "di", "ea", "ei", "eo", "et", "ex", "hi", "id", "ii", "in", "is", "ne", "ob", "re", "sc", "se", "si", "ut", "vi", "aut", "boc", "cis", "cui",
			"cum", "cur", "die", "diu", "dum", "duo", "eam", "eas", "ego", "eos", "est", "eum", "fit", "hac", "hae", "has", "hic", "his", "hoc", "hos", "huc", "iam", "ibi", "iis", "imo", "ire", "iri", "ita", "ius", "nam",
			"nec", "neu", "non", "nox", "ope", "ora", "per", "pro", "qua", "qui", "quo", "rei", "rem", "res", "sed", "sex", "sic", "sit", "spe", "sua", "sub", "sui", "suo", "tam", "tot", "tum", "ubi", "una", "uni", "uno",
			"usi", "usu", "uti", "vel", "vim", "vir", "vis", "vix", "acie", "adit", "aere", "agri", "alia", "alii", "alio", "alit", "alto", "anni", "anno", "ante", "apud", "arma", "avus", "bene", "bina", "casu", "cibi",
			"clam", "dare", "dari", "data", "dato", "diei", "diem", "dies", "domi", "domo", "duae", "duas", "duce", "duci", "eius", "enim", "eque", "equo", "erat", "esse", "etsi", "fere", "feri", "fide", "fore", "fors",
			"fuga", "fuit", "fumo", "gens", "haec", "hanc", "hora", "huic", "hunc", "iaci", "idem", "illa", "illi", "illo", "inde", "ipse", "ipsi", "ipso", "item", "iter", "iugo", "iure", "lacu", "leni", "lini", "loca",
			"loci", "loco", "luce", "luna", "mane", "manu", "mare", "mari", "mens", "metu", "meum", "modi", "modo", "mora", "more", "motu", "muri", "muro", "natu", "navi", "nisi", "nova", "novi", "nunc", "omni", "opus",
			"orae", "oram", "orbe", "ordo", "ovis", "pace", "pari", "pars", "pati", "paum", "pila", "pili", "plus", "pmpe", "pons", "post", "prae", "quae", "quam", "quas", "quem", "quid", "quin", "quis", "quod", "quos",
			"quot", "regi", "saxa", "sese", "sibi", "sine", "sint", "sive", "spem", "spes", "suae", "suam", "suas", "suis", "sumi", "sunt", "suos", "suum", "tela", "tres", "tuba", "tuta", "tuti", "tuto", "ulla", "ullo",
			"unam", "unde", "unis", "unum", "unus", "usui", "usum", "usus", "vada", "veri", "vero", "viam", "vias", "vici", "vico", "viis", "vini", "visa", "vita", "voce", "aciei", "aciem", "acies", "actis", "adeat",
			"adhuc", "adigi", "adire", "adsue", "aegre", "aequo", "aestu", "agere", "agmen", "agris", "agros", "aliae", "aliam", "alias", "aliis", "alius", "altum", "ampla", "animi", "animo", "annis", "annos", "annus",
			"aquae", "aquam", "arido", "aries", "armis", "atque", "ausos", "autem", "avium", "bella", "belli", "bello", "binae", "binis", "brevi", "caesa", "casum", "casus", "causa", "certa", "certe", "certo", "citra",
			"coici", "colle", "copia", "cornu", "cotes", "cuius", "cursu", "datis", "dixit", "docet", "dolum", "domum", "duces", "duxit", "eadem", "earum", "eodem", "eorum", "equis", "equos", "erant", "esset", "etiam",
			"exire", "facit", "facta", "facti", "facto", "factu", "feris", "feros", "ferre", "ficta", "fidem", "fieri", "finem", "fines", "firmo", "forma", "forte", "freti", "fugae", "fugam", "funes", "fusis", "gente",
			"genus", "gravi", "harum", "hieme", "hiemi", "hiems", "horam", "horis", "hoste", "huius", "iacto", "illis", "illos", "illum", "infra", "inita", "inter", "intra", "ipsis", "ipsos", "isdem", "iubet", "iussi",
			"iuxta", "lacte", "latus", "legio", "levis", "litus", "locis", "locum", "loeis", "longa", "longe", "longo", "magis", "magna", "magni", "magno", "maior", "malos", "manum", "manus", "maris", "media", "metum",
			"milia", "minus", "missa", "missi", "modum", "monte", "moram", "motum", "motus", "movet", "multa", "multo", "muris", "murum", "naves", "neque", "nihil", "nobis", "nocte", "noctu", "nomen", "nonam",
			"notis", "notum", "novas", "novis", "nulla", "nullo", "nutum", "omnem", "omnes", "omnia", "omnis", "onera", "onere", "opere", "ortos", "pacem", "pacis", "paene", "pagos", "pares", "parte", "parti", "parva",
			"pauci", "paulo", "pecus", "pedem", "pedes", "pedum", "pilis", "plane", "plano", "plene", "pleri", "ponit", "ponti", "porta", "portu", "posse", "premi", "prima", "primi", "primo", "prius", "prone", "prope",
			"pueri", "pugna", "pulsa", "pulso", "pulsu", "quoad", "ramis", "raris", "ratio", "rebus", "regem", "regis", "regna", "remis", "rerum", "ripam", "ripis", "rubis", "rupes", "saepe", "satis", "scuto", "secum",
			"sedes", "seque", "sequi", "signa", "signo", "silva", "simul", "situs", "solis", "solum", "summa", "summi", "summo", "supra", "tamen", "tanta", "tanti", "tanto", "telis", "telum", "terga", "timor", "totae",
			"totis", "totum", "trans", "tueri", "tutum", "ullam", "ullos", "ullum", "ultro", "usque", "vadis", "valle", "vallo", "varii", "vasto", "velis", "velit", "velle", "vento", "verum", "vicem", "vicis", "vicos",
			"vicus", "vidit", "vires", "viris", "visum", "visus", "voces", "vulgo", "abditi", "aberat", "abesse", "acervi", "acrius", "acstus", "adduci", "aditum", "aditus", "adorti", "aequum", "aestas", "aestus", "aggere",
			"agmine", "alacer", "aliqua", "aliter", "altera", "amicus", "animis", "animos", "animus", "aperta", "aperto", "arduus", "aridum", "ariete", "armari", "armata", "artius", "audere", "audita", "audito", "aversi",
			"bellis", "bellum", "campis", "capere", "captis", "captus", "carros", "castra", "causam", "causas", "causis", "celata", "centum", "clamor", "classi", "claudi", "clavis", "coacta", "coepta", "coepti", "cogant",
			"colles", "collis", "conari", "conati", "contra", "coorta", "copiae", "copiam", "copias", "copiis", "corona", "crebri", "culpam", "currus", "cursum", "dandum", "deesse", "deinde", "dextro", "dicere", "dictum",
			"diebus", "dierum", "digiti", "divina", "doceri", "duabus", "duarum", "ducere", "duobus", "duorum", "eandem", "easque", "editus", "educat", "eduxit", "egredi", "electa", "enatis", "eosdem", "eosque", "essent",
			"eundem", "eventu", "exacta", "exitum", "exitus", "exutis", "facere", "facile", "factae", "factis", "factum", "factus", "falces", "ferant", "ferret", "fertur", "fiebat", "fieret", "figura", "filiis", "flumen",
			"fossae", "fossam", "fossas", "fratri", "fronte", "fuerat", "fugere", "fuisse", "galeas", "genere", "gerere", "gestis", "gratia", "habent", "habere", "habito", "hiemem", "hiemis", "hostem", "hostes", "hostis",
			"iactis", "ibique", "idonei", "idoneo", "immani", "impetu", "iniquo", "initis", "initum", "inlata", "innixi", "inopia", "instar", "invito", "ipsius", "iuncta", "iussit", "labore", "latere", "latius", "laudem",
			"laxare", "legati", "legato", "licere", "litore", "longas", "magnae", "magnam", "magnis", "magnum", "maiore", "mandat", "maxima", "maxime", "mediam", "medium", "merito", "militi", "milium", "minime", "missas",
			"missis", "missus", "mittit", "mollis", "monuit", "morari", "morati", "mortem", "movere", "moveri", "multis", "multos", "multum", "munire", "muniri", "munita", "nactus", "namque", "natura", "nautas", "navali",
			"navare", "navium", "necato", "neutri", "nihilo", "nocere", "noceri", "noctem", "noctis", "nomine", "nondum", "noster", "nostra", "nostri", "nostro", "nudata", "nullae", "nullam", "nullis", "nullos", "nullum",
			"numero", "nuntii", "obitum", "oculis", "omnino", "omnium", "oneris", "onlnem", "operam", "operis", "opinio", "oppida", "oppidi", "oppido", "ordine", "oritur", "pabuli", "pacata", "parant", "parare", "parati",
			"partem", "partes", "partim", "partis", "passim", "passis", "passus", "patrum", "paucae", "paucis", "paucos", "paulum", "pecore", "pelles", "petere", "petita", "plures", "ponere", "pontem", "pontis", "populi",
			"populo", "portas", "portis", "portum", "portus", "posita", "posset", "possit", "postea", "potius", "pridie", "primae", "primam", "primis", "primos", "primum", "procul", "prorae", "pueris", "pugnae", "pugnam",
			"pulsas", "pulsis", "pulsos", "putant", "quadam", "quando", "quanta", "quanto", "quaque", "quarta", "quarum", "quibus", "quidam", "quidem", "quique", "quoque", "quorum", "reditu", "regnum", "resque", "robore",
			"rostro", "rursus", "saepes", "salute", "saucio", "scutis", "secuta", "secuti", "semper", "senatu", "setius", "signis", "signum", "silvae", "silvas", "silvis", "solvit", "spatii", "spatio", "specie", "statim",
			"studio", "suaque", "suarum", "subire", "subita", "subito", "summae", "summam", "summas", "summis", "summum", "suorum", "tandem", "tantae", "tantam", "tantas", "tantum", "temere", "tempus", "tenent", "tenere",
			"tergum", "ternae", "terram", "terris", "tertia", "timere", "timide", "timore", "totius", "trabes", "tribus", "tridui", "trunci", "tumulo", "turmas", "turrim", "tutius", "ubique", "umquam", "urgeri", "usuros",
			"utiles", "uxores", "vacare", "vacuam", "vacuum", "vagari", "vagati", "valent", "vallem", "vallum", "vellet", "venire", "veniri", "ventum", "ventus", "versus", "victis", "videri", "vineas", "vineis", "vivere",
			"vivunt", "volunt", "vulgus", "vultis", "aberant", "abessent", "abiectis", "abscisis", "absente", "absentibus", "absimili", "abstraetos", "accedebant", "accedere", "accensus", "acceperat", "acceperint", "acceptis",
			"accessisset", "accessit", "acciderat", "accidere", "accidisse", "accidisset", "accidit", "accipiendas", "accipit", "acclivis", "acclivitate", "accommodanda", "accurrunt", "acriter", "acturos", "adducti", "adductique",
			"adductis", "adduxerunt", "adferebantur", "adfinitatibus", "adfixaeque", "adflictae", "adgrederentur", "adgressi", "adhibendam", "adiecta", "adiungere", "administrandi", "administrandis", "administrari", "administratis", "admisissent",
			"admodum", "adoriri", "adpropinquare", "adpropinquarent", "adsuefacti", "adulescens", "adulescentem", "adulescentulo", "adventu", "adventum", "adventumque", "adventus", "adversa", "adversae", "adversis", "adverso",
			"adversus", "aedificari", "aedificia", "aedificiis", "aedificiisque", "aequaliter", "aequinoctii", "aerariae", "aestate", "aestatis", "aestuaria", "aetatem", "aetatis", "agerent", "ageretur", "aggerem", "aggeris",
			"aggerisque", "agminis", "agrosque", "alacriores", "alacritate", "alienis", "alienos", "alienum", "aliique", "aliquanto", "aliquid", "aliquos", "aliquot", "alteram", "altissimas", "altissimis", "altissimo",
			"altitudinem", "altitudinemque", "altitudinis", "altitudo", "alutaeque", "amicitia", "amicitiae", "amicitiam", "amissis", "amittendam", "amplissima", "amplissimo", "amplitudinem", "amplius", "ancorae", "ancoras",
			"ancoris", "angustiis", "angustior", "angustis", "angusto", "animadvertisset", "antecedunt", "antecessissent", "antemnae", "antemnas", "anteponendas", "antiquitus", "apertissimis", "apertissimo", "apertum", "appellabatur",
			"appellatis", "appellatur", "aptiora", "aquationis", "aquilam", "arbitrabantur", "arbitrabatur", "arbitrari", "arbitratus", "arboribus", "arborum", "arcessitam", "arcessiti", "armamentis", "armamentisque", "armandosque",
			"armataeque", "armatas", "armatis", "armatorum", "armaturae", "armisque", "armorum", "ascendere", "attigisset", "attigit", "attingunt", "attribuant", "auctibus", "auctores", "auctoritas", "auctoritate", "auctoritatem",
			"auctoritatis", "audacissime", "audacius", "audacter", "auderent", "audiendos", "audierit", "audirentur", "auditionibus", "auditum", "augerentur", "auxilia", "auxiliandi", "auxilii", "auxiliis", "auxilio", "auxilium",
			"barbari", "barbaris", "barbarorum", "barbaros", "bellandi", "bellicosissima", "bipedalibus", "brevissimus", "brevitas", "cadaveribus", "caedere", "caespitibus", "calamitate", "calamitatem", "calamitates", "callidum",
			"calones", "calonum", "caperent", "capiant", "capienda", "capiendi", "capiendis", "capitibus", "capitum", "captivis", "carinae", "castella", "castellis", "castellisque", "castraque", "castris", "castrorum", "catenis",
			"cecidisset", "cedentes", "celaverant", "celerem", "celeritate", "celeritatem", "celeriter", "celeriterque", "celeriusque", "centurionesque", "centurionibus", "centurionibusque", "ceperint", "ceperunt", "certamen",
			"certior", "certiorem", "certiores", "ceteris", "ceterisque", "ceteros", "circiter", "circuitu", "circumiecta", "circumitis", "circummuniti", "circumsistat", "circumsteterunt", "circumvenire", "circumventas",
			"circumventi", "circumventos", "circumventus", "citatus", "citeriore", "citerioris", "citissime", "civitas", "civitate", "civitatem", "civitates", "civitatesque", "civitati", "civitatibus", "civitatis", "civitatum",
			"clamore", "clamorem", "classem", "claudebant", "clauserunt", "clementia", "coacervatis", "coactas", "coactis", "coeperunt", "coepisset", "coeptus", "cognita", "cognito", "cognitum", "cognoscant", "cognoscendi",
			"cognosci", "cognoseere", "cognoverat", "cognoverint", "cognoverit", "cognovisset", "cohortandi", "cohortandos", "cohortati", "cohortatione", "cohortatus", "cohortes", "cohortibus", "cohortis", "cohortium", "coicerent",
			"coiciunt", "colendi", "collibus", "colligendi", "colligendos", "collsilium", "commeatibus", "commeatu", "commeatumque", "commeatuque", "commeatus", "commemoranda", "commemoravi", "commendare", "committendi", "committendum",
			"committere", "commode", "commodis", "commoti", "commotus", "communem", "communi", "commutata", "commutatio", "comnlunisque", "comparare", "comparari", "comparata", "complere", "compleri", "completa", "complures",
			"compluribus", "comportandis", "comportari", "comprehenderant", "comprehensi", "compulerunt", "conantes", "conatus", "concessa", "concessum", "concilio", "concisa", "conclamant", "concluso", "concurri", "concurrissent",
			"concursu", "concursum", "condicione", "condicionem", "condiciones", "conducendos", "confecti", "confecto", "confectos", "confectum", "conferebat", "conferta", "confertissimo", "confertos", "confestim", "conficere",
			"confici", "conficiendas", "conficiendum", "confirmare", "confirmata", "confirmatis", "confixa", "confligendum", "confluentem", "congressi", "congressus", "coniecerunt", "coniecisse", "coniectis", "coniectos",
			"coniunctae", "coniuncti", "coniungerent", "coniurant", "coniurare", "coniuratione", "conlatis", "conlocabat", "conlocandis", "conlocant", "conlocare", "conlocari", "consanguineosque", "conscendere", "conscripserat",
			"conscripsit", "conscriptae", "consectandos", "consectati", "consectatus", "consecutae", "consecuti", "consedisse", "consedisset", "consensisse", "consensu", "consequi", "conservarentur", "conservaturum", "conservavit",
			"consilia", "consilii", "consiliis", "consilio", "consilium", "consimilis", "consistendi", "consistendum", "consistere", "consisterent", "conspectu", "conspectum", "conspicati", "conspicatus", "conspicerentur", "conspici",
			"constabat", "constanter", "constiterat", "constiterunt", "constituerant", "constituerunt", "constitui", "constituissent", "constituit", "constitutis", "consuerant", "consuerat", "consuerunt", "consuetudine", "consuetudinem",
			"consuetudinis", "consuetudo", "consula", "contemptionem", "contemptui", "contendendum", "contendere", "contenderunt", "contexebantur", "contineat", "continentem", "continenter", "continentesque", "continenti", "continerent",
			"contineri", "continuatione", "continuit", "continuos", "contraria", "contrariam", "contulerunt", "contulissent", "contumeliam", "contumeliasque", "convalle", "convenire", "convenirel", "convenirent", "convenisse", "convenit",
			"conversa", "conversam", "conversis", "convocatis", "convocato", "copiarum", "copiasne", "copulis", "corpora", "corporibus", "corporis", "corporum", "cortice", "cotidiana", "cotidiano", "cotidie", "cotidieque", "cratibusque",
			"crebras", "crebrisque", "cruciatum", "cruciatusque", "cuiusque", "culmina", "cultura", "cunctandum", "cunctatione", "cunctis", "cuniculis", "cupientibus", "custodiae", "custodias", "daturos", "deberet", "decertare",
			"decertarent", "decessum", "decimam", "declivi", "declivis", "decreta", "decucurrit", "decumana", "decurrerent", "dedecus", "dedidissent", "dedidit", "dediticiis", "deditione", "deditionem", "deditionis", "deducere",
			"deduceret", "deducturos", "deerant", "defecisse", "defectio", "defelldere", "defendendos", "defendentihus", "defendere", "defenderent", "defenderet", "defensores", "defensoribus", "deferebant", "defessi", "defesso",
			"deficere", "defixerat", "deicere", "deiciendi", "deiectis", "deiectus", "deiectusque", "deinceps", "delatae", "delectantur", "delectis", "delectum", "delensionis", "deliberata", "deliguntur", "dementiae", "demesso",
			"demonstrarunt", "demonstratum", "demonstraveram", "demorante", "denique", "densiores", "densissimas", "deponerent", "deportabant", "depositis", "derecta", "derecte", "desertis", "deserto", "desiliendum", "desiliunt",
			"desiluerunt", "desisterent", "despectus", "desperare", "desperata", "desperatis", "destinabant", "destiterunt", "deterrere", "detinebantur", "detractis", "detrahenda", "devenit", "dextrum", "dicerent", "dicionem", "diebusque",
			"difficillimis", "difficultas", "difficultates", "difficultatibus", "diffluit", "dignitatis", "diligenter", "diligentia", "diligentiam", "diligentissime", "diligentius", "dimensa", "dimicandum", "dimicaturos", "dimiserunt",
			"dimissis", "dimittunt", "discedendi", "discedere", "discederent", "discesserant", "discessisse", "discessu", "discessum", "disciplina", "disclusis", "disiectos", "dispersis", "dispersos", "dispositis", "dissimulanda",
			"dissipatosque", "distinendam", "distribuendum", "diutius", "diuturnitate", "diversae", "diversos", "dixerunt", "diximus", "domesticis", "domicilio", "dominari", "dubitandum", "dubitaverunt", "ducendum", "ducesque",
			"ducibus", "duodeviginti", "duplicavit", "duplici", "duxerunt", "eductas", "eductis", "effecerant", "effecissent", "effecto", "effeminari", "efficere", "efficit", "efficiunt", "egerunt", "egrediendum", "egredientes",
			"egregie", "egressi", "eiectos", "eiusdem", "emerant", "emissis", "eomplures", "eoortum", "eorumque", "ephippiatorum", "ephippiis", "equestre", "equestri", "equestribus", "equitatu", "equitatum", "equitatumque", "equitatuque",
			"equitatus", "equitatusque", "equites", "equitesque", "equitibus", "equitibusque", "equitum", "equorum", "erectae", "ereptis", "eruptione", "eruptionem", "essedis", "eundemque", "eventum", "eventus", "evocatis", "evolaverunt",
			"exagitati", "exanimatique", "exanimatos", "exaudito", "excedere", "excedunt", "excesserant", "excipere", "exciperent", "excitatis", "excursiones", "exercitati", "exercitatione", "exercitu", "exercitui", "exercitum",
			"exercitumque", "exercitus", "exiguitas", "exiguitate", "exiguitatem", "eximiam", "existimare", "existimavit", "expectandam", "expectare", "expectari", "expeditas", "expeditum", "expellere", "experiri", "experti",
			"explorata", "exploratis", "exploratores", "exploratoribus", "exportaverant", "expositas", "expositi", "expugnando", "expugnare", "expugnarent", "expugnatis", "expugnatum", "expulsi", "expulsis", "exquirere", "extitit",
			"extrema", "extremas", "extremis", "extremo", "extremum", "extructo", "extruso", "faceret", "faciebant", "faciebat", "faciendae", "faciendi", "facilemque", "facilia", "facilius", "facinus", "facturas", "facturos", "facturum",
			"facultas", "facultatem", "facultates", "facultatis", "fallendo", "fastigatus", "fecerant", "fecerat", "fecerunt", "fecisset", "fefellisse", "feliciter", "ferebant", "ferendas", "ferendi", "ferendum", "ferreis", "ferrent",
			"ferretur", "fertilitatem", "fibulis", "fidelem", "finibus", "finitimae", "finitimas", "finitimi", "finitimis", "finitimisque", "finitimorum", "finitimos", "firmiter", "firmitudo", "fistucisque", "flectere", "fluctibus", "fluctuum",
			"flumine", "flumini", "fluminis", "flustra", "fortibus", "fortissime", "fortissimo", "fortissimus", "fortiter", "fortiterque", "fortius", "fortuna", "fortunae", "fortunam", "fortunis", "fossaque", "fratres", "fremitu",
			"fremitusque", "frequentissimi", "frigidissimis", "fruantur", "frumenta", "frumentandi", "frumentaria", "frumentariae", "frumentatum", "frumenti", "frumentis", "frumentisque", "frumento", "frumentum", "frumentumque",
			"frustra", "fuerant", "fuerunt", "fugientium", "funditores", "funditoribus", "funibus", "furorem", "futurum", "gaesaque", "gavisus", "generis", "gerantur", "gerendi", "gerendum", "gererentur", "gereretur", "gesturi", "gesturum",
			"gladiis", "gloriam", "gratiam", "gravibusque", "graviori", "gravioris", "gravissime", "gravitatem", "graviter", "gravius", "gubernatoresque", "habeant", "habeantur", "habebant", "habebat", "habendi", "haberent", "habetur",
			"habuerant", "hiberna", "hibernis", "hibernorum", "hiemandi", "hiemare", "hiemari", "hominem", "homines", "hominum", "honoris", "horarum", "hortantibus", "hortatus", "hortatusque", "horteturque", "hostibus", "hostium",
			"hostiumque", "humiliores", "iacentibus", "iacerent", "identidem", "idoneam", "idoneum", "ignibus", "ignoscere", "ignosceretur", "ignotis", "imbrium", "immissa", "immortales", "impedimenta", "impedimentis",
			"impedimentisque", "impedimento", "impedimentorum", "impeditam", "impeditioribus", "impeditis", "impeditos", "impelli", "impenderent", "impenso", "imperarentur", "imperasset", "imperat", "imperata", "imperato",
			"imperator", "imperatore", "imperatori", "imperatoris", "imperaturum", "imperaverat", "imperavit", "imperia", "imperii", "imperiis", "imperio", "imperiti", "imperium", "impetrari", "impetrata", "impetum", "impetumque",
			"impetus", "importari", "importatis", "improviso", "imprudentiae", "imprudentiam", "imprudentibusque", "impugnare", "impulsos", "incensis", "incertis", "incisis", "incitari", "incitati", "incitatis", "incitato",
			"incitatos", "incolant", "incolerent", "incolumem", "incolumes", "incredibili", "increpitare", "incursus", "incusare", "indignitates", "indiligentius", "induendas", "indutiis", "inermes", "inermibus", "inertius",
			"inferendi", "inferiore", "inferiorem", "inferiores", "inferre", "infimus", "infirmiores", "infirmis", "infirmitate", "infirmitatem", "inflexis", "influit", "ingentibus", "ingredi", "iniecta", "inimicos", "iniquiorum",
			"iniquissimum", "iniquitate", "iniquitatem", "iniquum", "initium", "iniuria", "iniuriam", "iniuriis", "inlatum", "inligata", "inopiam", "inopinantes", "inridere", "inscientia", "inscientiam", "inscios", "insecuti",
			"insequentibus", "insequi", "insertae", "insidias", "insidiis", "insignia", "insistere", "insisterent", "instabilem", "instare", "instarent", "institui", "instituisset", "instituta", "institutis", "instructa",
			"instruendam", "insuefactos", "insulae", "insulam", "insulas", "insulis", "insuper", "integris", "intellectum", "intellegebant", "intellegerent", "intellegeret", "intellexerunt", "intellexit", "intentis", "intercepta",
			"intercludere", "interclusis", "intercluso", "interea", "interfecerunt", "interfecta", "interfectis", "interfecto", "interfectus", "interfici", "interficiuntur", "interfiei", "interiectis", "interim", "intermiserant",
			"intermisso", "intermittere", "intermitterent", "intermitteretur", "internecionem", "interponi", "interposita", "intersit", "intervallo", "interventu", "intrari", "intritae", "introduxerint", "intromissis", "introrsus",
			"intulissent", "inusitata", "inusitatior", "inusitato", "inutiles", "inveniebat", "inveterascere", "inviolatumque", "invitatos", "invitos", "ipsorum", "itinera", "itinere", "itineribus", "itineris", "itinerum", "iudicari",
			"iunctura", "iurando", "iustissima", "iustitiam", "laborantes", "laborem", "laboris", "lacessendum", "languidioribusque", "lapides", "lapidibus", "lassitudine", "latebant", "lateque", "lateribus", "lateris", "latissime",
			"latissimos", "latissimum", "latitudine", "latitudinem", "latronumque", "laventur", "legationem", "legationes", "legatis", "legatorum", "legatos", "legatum", "legatus", "legibus", "legionariis", "legione", "legionem",
			"legiones", "legioni", "legionibus", "legionis", "legionisque", "legionum", "leniter", "levisque", "levitate", "liberaliter", "liberaliterque", "liberandi", "liberos", "libertate", "libertatem", "libertati", "lingulis",
			"litteris", "litterisque", "locorum", "longarum", "longinquioribus", "longiore", "longissimeque", "longius", "longuriis", "luxuriam", "machinatio", "machinationes", "machinationibus", "magistratum", "magnaeque", "magnaque",
			"magnisque", "magnitudine", "magnitudinem", "magnitudo", "magnopere", "magnusque", "maiorem", "maiores", "maioribus", "maioribusque", "malacia", "maleficio", "mallibus", "mandata", "mandatis", "manibus", "manipulos",
			"mansuetudine", "maritima", "maritimae", "maritimam", "maritimos", "materia", "materiam", "maturae", "maturavit", "maturius", "maximae", "maximam", "maximas", "maximeque", "maximos", "mediocrem", "mediocri", "membris",
			"memoria", "memoriam", "mentibusque", "mercatores", "metendo", "milibus", "militari", "militaribus", "militaris", "milites", "militesque", "militibus", "militum", "minimum", "minuente", "minueretur", "miserat", "misericordia",
			"miseros", "miserunt", "missuros", "mittantur", "mittendi", "mittunt", "mobiles", "mobilitate", "mobilitatem", "mobiliter", "moderari", "moenibus", "moleste", "molibus", "montesque", "montibus", "morarentur", "moribus",
			"moribusque", "moveret", "mulieres", "mulieresque", "mulieribusque", "mulierum", "multitudine", "multitudinem", "multitudini", "multitudinis", "multitudo", "muniebat", "munimentum", "munitiones", "munitionesque", "munitionibusque",
			"munitionis", "munitis", "munitum", "muralium", "murique", "murumque", "murusque", "nascebatur", "nationes", "nationibus", "naturam", "nauticarum", "navibus", "navigandum", "navigare", "navigari", "navigationem", "navigia",
			"navigio", "necessariis", "necessario", "necesse", "necessitas", "necessitate", "neglecta", "negotii", "negotium", "neminem", "nequaquam", "nequiquam", "nobilitate", "nolebat", "nominatim", "nostrae", "nostram", "nostrarum",
			"nostras", "nostris", "nostrisque", "nostrorum", "nostros", "nostrum", "notissimis", "novissimis", "novissimo", "novissimos", "novissimum", "nudatus", "numcrum", "numerum", "numerus", "nuntiarent", "nuntiata", "nuntiaverunt",
			"nuntiis", "nuntios", "nuntium", "obduxit", "oblatos", "oblique", "obsessis", "obsidere", "obsides", "obsidesque", "obsidibus", "obsidibusque", "obsidione", "obsidum", "obtestatus", "obtinuerat", "obtulit", "occasionem",
			"occasum", "occisis", "occulto", "occupare", "occupati", "occupationes", "occupationibus", "occupatis", "occupatos", "occurrebant", "occurrerat", "occurrere", "occurrisse", "oceupare", "officio", "officium", "omittendum",
			"omnibus", "omnibusque", "onerariae", "onerariis", "opinione", "opinionem", "oportere", "oporteret", "oportune", "oportunissima", "oportunissimo", "oportunitate", "oportunitatibus", "oportuno", "oppidani", "oppidanis",
			"oppidis", "oppidorum", "oppidum", "oppressi", "oppressis", "opprimendae", "oppugnandi", "oppugnandum", "oppugnare", "oppugnatio", "optimum", "orabant", "oratione", "oratoris", "ordines", "ordinesque", "ordinibus", "ordoque",
			"ornatissimae", "ostendit", "pacatam", "pacatis", "pacatos", "paenitere", "paludes", "paludum", "parandarum", "paratissimae", "paratosque", "paratus", "partibus", "partiendum", "parvulisque", "passuum", "patebat", "patefactis",
			"patefieri", "patiantur", "patriamque", "paucitatem", "paucitatemque", "paucorum", "paulatim", "paulisper", "paululum", "pedalibus", "pedestres", "pedestribus", "pedibus", "peditatus", "peditum", "pellibus", "percurrere",
			"perditorum", "perducta", "perduxit", "perequitant", "perfectae", "perferre", "perfidia", "perfuga", "perfugae", "perfugio", "periculi", "periculo", "periculum", "peritissimi", "perlata", "perlato", "permanere", "permittere",
			"permoti", "permotus", "permulsis", "perpaucae", "perpaucis", "perpetuae", "perpetuum", "perspecta", "perspectis", "perspectum", "perspexisset", "perspici", "persuaderi", "persuadet", "persuaserant", "persuasum", "perterriti",
			"perterritos", "perterritum", "pertinebant", "pertinent", "pertinentium", "pertinere", "perturbarentur", "perturbatio", "perturbatis", "pervenerunt", "pervenire", "pervenissent", "pervenisset", "pervenit", "petebant", "petenda",
			"petendi", "petentibus", "peteret", "piscibus", "planiores", "planitie", "planitiem", "plenissimam", "plerosque", "plerumque", "plurimas", "plurimum", "polliceantur", "polliceri", "pollicis", "pollicitationibusque", "polliciti",
			"pollicitos", "pollicitus", "ponderis", "pontemque", "populari", "populum", "porrecta", "portare", "portari", "portibus", "portoriis", "portuum", "positam", "positum", "positus", "possent", "possessionis", "possunt",
			"postero", "posterum", "postquam", "postridie", "postularent", "postulassent", "postulatis", "potentioribus", "poterant", "potestas", "potestatem", "potestatemque", "potestati", "potestatis", "potitos", "potitus", "potiundi",
			"potiundorum", "potuelint", "potuerant", "potuerint", "potuerunt", "praeacuta", "praeacutae", "praeacutas", "praebuit", "praecipitaverunt", "praecipites", "praecipiti", "praedae", "praedandi", "praedicaverunt", "praeerat",
			"praefectisque", "praefectos", "praeficit", "praemiis", "praemisso", "praemitteret", "praemittit", "praeparata", "praescribere", "praesertim", "praesidia", "praesidii", "praesidiis", "praesidio", "praesidioque", "praesidium",
			"praestiterunt", "praeter", "praeterea", "prematur", "premebantur", "primipilo", "principes", "principesque", "principibus", "principumque", "priores", "pristinae", "pristinam", "pristini", "privati", "probabat", "probato",
			"processerant", "processit", "processurum", "proconsul", "productis", "proelii", "proeliis", "proelio", "proelium", "profectae", "profecti", "profectio", "profectum", "profectus", "profici", "proficiscens", "proficisceretur",
			"proficisci", "profligatis", "profluit", "progrederetur", "progredi", "progressi", "progressus", "prohibente", "prohibere", "proiecit", "promovere", "promptus", "promunturiisque", "pronuntiare", "propelli", "propinqua",
			"propinquae", "propinquitatem", "propinquitatibus", "propinquus", "propius", "proponebatur", "propter", "propterea", "propugnandi", "propugnare", "prorutis", "prosecuti", "prosecutus", "prosequi", "prospectus", "protinus",
			"provectae", "providere", "provideri", "provincia", "provinciae", "provinciam", "provisa", "provisum", "provolaverunt", "proxima", "proxime", "proximi", "proximis", "proximus", "prudentiamque", "publicae", "puerorum", "pugnandi",
			"pugnantes", "pugnantibus", "pugnantium", "pugnare", "pugnaretur", "pugnari", "pugnarum", "pugnatum", "pugnatumque", "pugnaudum", "pugnaverunt", "pulverem", "puppium", "purgandi", "quadragenum", "quaecumque", "quaeque", "quaerant",
			"quaerendis", "quaereret", "quaestore", "quamquam", "quamvis", "quantae", "quantaeque", "quantam", "quantoque", "quantum", "quartae", "quartum", "quemque", "quemvis", "quendam", "querantur", "questus", "quibuscum", "quibuscumque",
			"quibusnam", "quicquam", "quicquid", "quisquam", "quisque", "quotannis", "rapiditatem", "ratione", "rationem", "rebellio", "rebellione", "rebellionem", "recenti", "receperat", "recepit", "receptum", "recepturum", "recipere",
			"reciperent", "recipiat", "recipiendi", "recuperaturos", "redactos", "reddebat", "redintegratis", "redintegrato", "reduxerat", "reduxit", "reficiendas", "refractis", "regiones", "regionibus", "regionum", "reiecti", "relanguescere",
			"relaturos", "relatus", "relictae", "relictam", "relictis", "relicto", "relinquendi", "relinquere", "reliqua", "reliquae", "reliquaeque", "reliquam", "reliquarum", "reliquarumque", "reliquas", "reliquasque", "reliqui", "reliquis",
			"reliquisque", "reliquoque", "reliquos", "reliquosque", "reliquum", "remanere", "remiges", "remigrare", "remiserunt", "remitti", "remittit", "remollescere", "remorum", "removeri", "renovandi", "renuntiata", "renuntiaverunt",
			"repente", "repentina", "repentini", "reperire", "reperiretur", "repertis", "repertus", "reportari", "reppulerunt", "reprimi", "repulerunt", "repulsus", "reservato", "resistens", "resistentes", "resistentibus", "resistere",
			"resisterent", "respexissent", "respondet", "restiterunt", "retentorum", "retentos", "retinendi", "retinent", "retinerent", "retineri", "retinuerant", "retinuerat", "reverteretur", "reverterunt", "reverti", "revertitur",
			"revocandi", "rnagnis", "rotarum", "rumores", "rumoribus", "saepibusque", "saepius", "sagittariisque", "sagittarios", "sagittariosque", "salutem", "salutis", "sanctum", "sarcinis", "sarmentis", "scaphas", "scientia", "scientiam",
			"scindere", "scutisque", "sectionem", "secturaeque", "secunda", "secundiore", "secundis", "secundum", "senatum", "senatus", "sententia", "sententiae", "sententiam", "sententias", "sentibusque", "sentire", "separati",
			"septentriones", "sequantur", "servare", "servaturos", "serviant", "servitutem", "servitutis", "sibique", "siccitates", "signiferoque", "significare", "significari", "significatione", "signisque", "silvarum", "simulatione",
			"simulaverunt", "singula", "singulae", "singulares", "singulas", "singulisque", "singulos", "sinistra", "soldurios", "solitudinem", "solosque", "spatium", "speciem", "species", "speculatores", "speculatoria", "spemque", "spiritus",
			"stabilitatem", "statione", "stationem", "stationes", "statuisset", "statuit", "staturae", "strepitu", "studere", "studium", "studiumque", "subeuntes", "subfossis", "subiciendam", "subiectae", "subitum", "sublato", "sublicae",
			"subministrandis", "subministrata", "submitti", "submoveri", "subsecuti", "subsequebatur", "subsequi", "subsidia", "subsidio", "subsidium", "succedunt", "suisque", "summamque", "summaque", "suosque", "superare", "superari",
			"superatasque", "superatis", "supererant", "superessent", "superiora", "superiore", "superioribus", "superioris", "superiorum", "supersedere", "supplicatio", "supplices", "supplicia", "supportari", "suscipienda", "suspicati",
			"suspicatus", "suspicione", "sustentare", "sustentatum", "sustinere", "sustinerent", "sustineri", "sustinuerunt", "tantamque", "tantosque", "tantulae", "tantularum", "tantumque", "tardatus", "tardiores", "tardius", "tegimenta",
			"telaque", "telisque", "telorum", "temonem", "tempestas", "tempestatem", "tempestates", "tempestatibus", "tempestatum", "tempestatumque", "tempore", "temporis", "temptare", "tendere", "tenebantur", "tenebat", "teneris",
			"tenuiter", "teracissimosque", "terrent", "terrore", "tertiam", "tertium", "testudine", "tignorum", "timendum", "timentibus", "timerent", "timorem", "timoris", "tormenta", "tormentis", "tormentorum", "totidem", "totiusque",
			"trabibus", "tradere", "traditis", "traducendum", "traducere", "traducit", "traductos", "tranquillitas", "transcendere", "transeundi", "transeundo", "transgressi", "transierunt", "transire", "transirent", "transisse",
			"transissent", "transiturum", "transportandas", "transportandum", "transtra", "transversam", "tribunis", "tribunisque", "tribunos", "tribunosque", "tribunus", "triduum", "triennium", "triplici", "tumultu", "turpitudinem",
			"turpius", "turresque", "turribus", "turribusque", "ulteriorem", "ultimae", "ultimas", "undique", "universa", "universi", "universos", "unumque", "utebatur", "uteretur", "utilitatem", "utramque", "utraque", "utrimque", "utrisque",
			"utroque", "utrumque", "vagabantur", "vastatis", "vastissimo", "vectigales", "vehementerque", "vendant", "venerant", "veniant", "veniebant", "venisse", "venisset", "ventitant", "ventorum", "venturos", "venturum", "vererentur",
			"versaretur", "versari", "verterunt", "vesperum", "vestigio", "vestitus", "veterem", "vexillum", "viatores", "vicosque", "victores", "victoria", "victoriae", "victoribus", "victoriis", "videbantur", "viderant", "viderentur",
			"videret", "viderunt", "vigilia", "viminibus", "vincula", "vindicandum", "vineasque", "virgultisque", "viribus", "virtute", "virtutem", "virtuti", "virtutis", "vocatis", "vocibus", "volebat", "voluntate", "voluntatem",
			"vulneratis", "vulnerato", "vulnere", "vulneribus", "vulneribusque" };

	// Count of words per word length, indexed by length
	private static final int[] numberOfWords = {0,0,25,72,169,288,396,2019};

	// Index in latinWords of the first word of each length
	private static final int[] cumulativeNumberOfWords = {0,0,0,25,25+72,25+72+169,25+72+169+288,25+72+169+288+396};

	/**
	 * Demo entry point that prints one random Latin paragraph. It also shows the intended call
	 * order: make a paragraph, split it into words, group the words into lines, print them.
	 */
	public static void main(String[] args) throws Exception {
		Latin latin = new Latin();
		// The field random is not declared in this class, so it comes from a supertype.
		// nextInt(30) returns 0 to 29, so the paragraph has 20 to 49 words: a draw of 0 gives 20
		// and a draw of 29 gives 49. The count is never zero or negative, so both early exits in
		// getParagraph are skipped on this path.
		int numberOfWordsInParagraph = 20 + random.nextInt(30);
		// Calls the instance method instead of Words.getParagraph directly, so the demo goes
		// through the same argument checks and table wiring as any other caller.
		String paragraph = latin.getParagraph(numberOfWordsInParagraph);
		// split(" ") breaks on each single space. The word array is then handed to
		// Utilities.formatWordsIntoLines, which returns the lines to print.
		String[] lines = Utilities.formatWordsIntoLines(paragraph.split(" "));
		// Prints each returned line in order, one per output line, with nothing added between
		// them.
		for (String line : lines) {
			System.out.println(line);
		}
	}

	/**
	 * Returns the static vocabulary array itself. No copy is made in this method, so writing to an
	 * element of the result changes the list that every Latin instance and every later paragraph
	 * or word request draws from.
	 */
	@Override
	public String[] getWords() {
		return latinWords;
	}

	/**
	 * Returns the per-length count table directly, with the same shared ownership as the
	 * vocabulary. Index it by word length. Slot 7 counts the combined block of seven letters and
	 * more, not only seven-letter words.
	 */
	@Override
	public int[] getNumberOfWords() {
		return numberOfWords;
	}

	/**
	 * Returns the start-index table directly. An entry gives the vocabulary index of the first
	 * word of that length. For example, slot 3 is 25 because three-letter words begin right after
	 * the 25 two-letter words at indices 0 to 24. The table only stays correct while the
	 * vocabulary order and the count table are unchanged.
	 */
	@Override
	public int[] getCumulativeNumberOfWords() {
		return cumulativeNumberOfWords;
	}

	/**
	 * Takes both counts as text. This method only rejects text that is null, empty or only
	 * whitespace. For example, "  " trims to length 0 and throws. Non-blank text is passed on
	 * untrimmed, so Words.getParagraphs decides what it accepts as a number.
	 */
	@Override
	public String[] getParagraphs(String numberOfParagraphsString, String numberOfWordsInParagraphsString) throws Exception {
		// Each null test comes before the trim on the same argument. Because || short-circuits,
		// trim() is never called on a null reference. Swapping the order in either pair would turn
		// a null argument into a NullPointerException instead of the checked Exception below.
		if (numberOfParagraphsString == null || numberOfParagraphsString.trim().length() == 0 || numberOfWordsInParagraphsString == null
				|| numberOfWordsInParagraphsString.trim().length() == 0) {
			// The same message is thrown whichever argument failed, so a caller cannot tell from
			// it which string was blank.
			throw new Exception("*** Uninitialised argument(s)");
		}
		// Mind the argument order. The paragraph-count string comes first, then the three
		// vocabulary arrays, then the words-per-paragraph string last. Both counts are Strings, so
		// the compiler would not catch them being swapped.
		return Words.getParagraphs(numberOfParagraphsString, latinWords, numberOfWords, cumulativeNumberOfWords, numberOfWordsInParagraphsString);
	}

	/**
	 * Handles negative and zero counts itself, so the Words helper is only ever called with a
	 * count of at least one from here.
	 */
	@Override
	public String getParagraph(int numberOfWordsInParagraph) throws Exception {
		// Any negative count is rejected before it can reach the helper. For example, -1 throws,
		// while 0 and positive counts go on to the next check.
		if (numberOfWordsInParagraph < 0) {
			// This is a checked Exception, which is why getParagraph, and main through it, declare
			// throws Exception.
			throw new Exception("*** Negative number of words supplied ***");
		}
		// A zero count returns the empty string without calling Words. Callers that split the
		// result should expect "" here: "".split(" ") gives a one-element array holding an empty
		// string, not an empty array.
		if (numberOfWordsInParagraph == 0) {
			// Returns a new empty string, so nothing from the vocabulary or tables is touched for
			// a zero-length paragraph.
			return ("");
		}
		// Passes the vocabulary together with both length tables, for any count of one or more.
		// This is the same trio getParagraphs uses, so both paragraph paths draw from the same
		// layout.
		return Words.getParagraph(latinWords, numberOfWords, cumulativeNumberOfWords, numberOfWordsInParagraph);
	}

	/**
	 * Inside these overloads the int parameter named numberOfWords hides the static count table of
	 * the same name, so here it means how many words to return. This form fills in minimumLength 1
	 * and unique true, then goes through the full overload below.
	 */
	@Override
	public String[] getWords(int numberOfWords) throws Exception {
		// The default minimum of 1 is below the shortest vocabulary entry, which has two letters.
		return getWords(numberOfWords, 1, true);
	}

	/**
	 * Keeps the caller's minimum length and fills in unique as true, matching the one-argument
	 * form.
	 */
	@Override
	public String[] getWords(int numberOfWords, int minimumLength) throws Exception {
		// Goes through the three-argument overload, so the negative-value check there applies to
		// this call too.
		return getWords(numberOfWords, minimumLength, true);
	}

	/**
	 * Keeps the caller's uniqueness choice and fills in the same minimum length of 1 that the
	 * one-argument form uses.
	 */
	@Override
	public String[] getWords(int numberOfWords, boolean unique) throws Exception {
		// Passing false here is the only way, short of the full overload, to allow repeats with
		// the default length.
		return getWords(numberOfWords, 1, unique);
	}

	/**
	 * Every other getWords overload ends here, so argument checking for word lists happens only in
	 * this method. The parameter numberOfWords again hides the static count table.
	 */
	@Override
	public String[] getWords(int numberOfWords, int minimumLength, boolean unique) throws Exception {
		// Zero is allowed for both values and only negatives are rejected. For example, (0, 0,
		// false) passes on to the helper, while (-1, 2, true) or (3, -1, true) throws. The check
		// does not compare the requested count with the vocabulary size.
		if (numberOfWords < 0 || minimumLength < 0) {
			// One message covers both values, so it does not say whether the count or the minimum
			// length was negative.
			throw new Exception("*** Uninitialised argument");
		}
		// Unlike the paragraph methods, only the flat vocabulary is passed here, not the count or
		// start-index tables. Any filtering by minimumLength or uniqueness is done by
		// Words.getWords over the array as a whole.
		return Words.getWords(numberOfWords, latinWords, minimumLength, unique);
	}

	/**
	 * Asks for the whole vocabulary with the same default minimum length of 1 that the getWords
	 * overloads use.
	 */
	@Override
	public String[] getAllWords() throws Exception {
		// Passes 1 as the minimum, which is below the two-letter shortest entry.
		return getAllWords(1);
	}

	/**
	 * Unlike getWords, this method does no argument check, so a zero or negative minimumLength
	 * goes straight to Words.getAllWords. Any handling of such values is left to that helper.
	 */
	@Override
	public String[] getAllWords(int minimumLength) throws Exception {
		// As with getWords, only the flat vocabulary and the minimum length are passed. The length
		// tables are not used on this path, so it does not depend on them being kept in step with
		// the array.
		return Words.getAllWords(latinWords, minimumLength);
	}
}
