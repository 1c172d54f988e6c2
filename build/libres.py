# Rewrites a copy of an AAR's res/ so that Debian's aapt with framework-res API 29 accepts it.
import os, re, sys
root = sys.argv[1]
newer = re.compile(r'\s*android:(lStar|fontVariationSettings|ttcIndex|fontProviderSystemFontFamily)="[^"]*"')
files = [os.path.join(d, f) for d, _, fs in os.walk(root) for f in fs if f.endswith('.xml')]
texts = {f: open(f, encoding='utf-8').read() for f in files}
macros = {}
for t in texts.values():
    macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', t))
for f, t in texts.items():
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    t = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], t)
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'\s*<item name="android:(lStar|fontVariationSettings|ttcIndex)">[^<]*</item>', '', t)
    t = newer.sub('', t)
    t = re.sub(r'\s*<attr name="android:(lStar|fontVariationSettings|ttcIndex|fontProviderSystemFontFamily)"\s*/>', '', t)
    t = re.sub(r'(<dimen name="[^"]+">)[0-9.]+%<', r'\g<1>16dp<', t)
    if '/layout' in f:
        t = t.replace('"@id/', '"@+id/')
    open(f, 'w', encoding='utf-8').write(t)
