#!/usr/bin/env bash
# Stand-in for the font "fixed", one of the fonts (Monaco, fixed, Courier New) that CodeImageWriter's
# default configuration asks for and that a Linux machine lacks: DejaVu Sans Mono (Debian's
# fonts-dejavu-core) renamed to the family "fixed" with Debian's python3-fonttools, installed where
# fontconfig, and so Java, finds it.
set -euo pipefail
directory=/usr/local/share/fonts/fixed
[ -w /usr/local/share ] || directory="$HOME/.local/share/fonts/fixed"
mkdir -p "$directory"
/usr/bin/python3 - "$directory/fixed.ttf" <<'PYTHON'
import sys
from fontTools.ttLib import TTFont
font = TTFont("/usr/share/fonts/truetype/dejavu/DejaVuSansMono.ttf")
for record in font["name"].names:
    if record.nameID in (1, 3, 4, 6):  # family, unique, full and PostScript names
        record.string = "fixed"
font.save(sys.argv[1])
PYTHON
fc-cache -f "$directory"
