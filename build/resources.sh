#!/usr/bin/env bash
# Build step (generate-sources): unzips the AARs that dependency:copy put in target/aar, runs Debian's aapt on src/main/res and the res/ of every
# unpacked AAR to make R for the app, the AARs and every other package whose R the code
# imports (build/r-packages.txt; first-commit R.java packages are not made again).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/generated-sources/r
python3 - "$T/aar" <<'PY'
import os, sys, zipfile
top = sys.argv[1]
for n in sorted(os.listdir(top)):
    if not n.endswith('.aar'):
        continue
    a, d = os.path.join(top, n), os.path.join(top, n[:-4])
    if os.path.isdir(d) and os.path.getmtime(d) >= os.path.getmtime(a):
        continue
    with zipfile.ZipFile(a) as z:
        z.extractall(d, [m for m in z.namelist() if m in ('classes.jar', 'AndroidManifest.xml') or m.startswith('res/')])
    if not os.path.exists(os.path.join(d, 'classes.jar')):
        zipfile.ZipFile(os.path.join(d, 'classes.jar'), 'w').close()
PY
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
PKGS=$(cat build/r-packages.txt | grep -v '^#' | tr '\n' ':')
RES_ARGS=(-S src/main/res)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && RES_ARGS+=(-S "$d/res")
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS$p:"
  fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml \
  "${RES_ARGS[@]}" "${ASSETS[@]}" -I $FRAMEWORK --extra-packages "${PKGS%:}" -F $T/microsupply.ap_
