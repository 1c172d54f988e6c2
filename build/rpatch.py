# Adds back to each R.java the styleable entries for framework attributes newer than Debian's
# framework-res (libres.py drops them so aapt accepts the library res); ids are android.R.attr's,
# kept in the sorted order that obtainStyledAttributes needs.
import glob, re
newer = {'ColorStateListItem': {'lStar': 16844359},
         'FontFamilyFont': {'ttcIndex': 16844143, 'fontVariationSettings': 16844144}}
for f in glob.glob('target/generated-sources/r/**/R.java', recursive=True):
    t = open(f, encoding='utf-8').read()
    for name, attrs in newer.items():
        m = re.search(r'public static final int\[\] %s = \{([^}]*)\};' % name, t)
        if not m or '%s_android_%s ' % (name, next(iter(attrs))) in t:
            continue
        ids = [int(s, 16) for s in re.split(r'[\s,]+', m.group(1)) if s]
        field = re.compile(r'public static final int %s_(\w+) = (\d+);' % name)
        by_id = {ids[int(i)]: a for a, i in field.findall(t)}
        by_id.update({v: 'android_' + a for a, v in attrs.items()})
        order = sorted(by_id)
        t = field.sub(lambda g: 'public static final int %s_%s = %d;' % (name, g.group(1), order.index(ids[int(g.group(2))])), t)
        t = t.replace(m.group(0), 'public static final int[] %s = { %s };' % (name, ', '.join('0x%08x' % v for v in order))
                      + ''.join(' public static final int %s_android_%s = %d;' % (name, a, order.index(v)) for a, v in attrs.items()))
    open(f, 'w', encoding='utf-8').write(t)
